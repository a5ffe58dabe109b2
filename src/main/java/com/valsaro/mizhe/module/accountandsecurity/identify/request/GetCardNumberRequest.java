/*
 * Builds a GET request to minebex.user.card.get whose reply is parsed into CertificateList. The
 * constructor presets page 1 and a page size of 40 in mEntityParams, and both setters return this
 * so calls can be chained.
 */
package com.valsaro.mizhe.module.accountandsecurity.identify.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.net.request.MiBeiApiRequest;
import com.valsaro.mizhe.module.accountandsecurity.identify.model.CertificateList;

public class GetCardNumberRequest extends MiBeiApiRequest<CertificateList>{
  public GetCardNumberRequest() {
    setApiMethod("minebex.user.card.get");
    setRequestType(NetRequest.RequestType.GET);
    setFirstPage();
    setPageSize(40);
  }

  public final GetCardNumberRequest setFirstPage() {
    mEntityParams.put("page", 1);
    return this;
  }

  /**
   * Set pagesize
   *
   * @param pagesize pagesize
   */
  public final GetCardNumberRequest setPageSize(int pagesize) {
    mEntityParams.put("page_size", pagesize);
    return this;
  }

}
