/*
 * Gson model for the member card list reply: the member_cards array becomes mCertificateList, and
 * count, page and page_size carry the paging state returned with it.
 */
package com.valsaro.mizhe.module.accountandsecurity.identify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.mizhe.model.CertificateInfo;
import com.valsaro.mizhe.model.MizheModel;

import java.util.List;

public class CertificateList extends MizheModel{

  @Expose
  @SerializedName("member_cards")
  public List<CertificateInfo> mCertificateList;

  @Expose
  @SerializedName("count")
  public int mCount;

  @Expose
  @SerializedName("page")
  public int mPage;

  @Expose
  @SerializedName("page_size")
  public int mPageSize;

}
