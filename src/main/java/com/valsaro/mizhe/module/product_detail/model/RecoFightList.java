/*
 * Wraps a page of recommended teams, taking paging fields from PageModel and the list from
 * recom_fightgroups.
 */
package com.valsaro.mizhe.module.product_detail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.mizhe.model.PageModel;

import java.util.List;

public class RecoFightList extends PageModel {
    @Expose
    @SerializedName("recom_fightgroups")
    public List<RecoFight> mRecoFights;
}
