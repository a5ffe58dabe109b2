/*
 * One page of classify results: Gson fills the filter lists, the item rows and the paging
 * counters, and getList exposes the rows to ListHolder consumers.
 */
package com.valsaro.mizhe.module.pintuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.frame.model.ListHolder;
import com.valsaro.mizhe.model.MizheModel;

import java.util.List;

public class FightClassifyList extends MizheModel implements ListHolder<FightClassifyItem> {

    @Expose
    @SerializedName("cate_and_brand")
    public FightClassifyCatAndBrand mCatAndBrand;

    @Expose
    @SerializedName("fightgroup_items")
    public List<FightClassifyItem> mFightgroupItems;

    /**
     * The paging values come straight from the response, and this class does no paging arithmetic
     * with them.
     */
    @Expose
    @SerializedName("page")
    public int mPage;

    @Expose
    @SerializedName("page_size")
    public int mPageSize;

    @Expose
    @SerializedName("sub_tab_name")
    public String mSubTabName;

    @Expose
    @SerializedName("total_count")
    public int mTotalCount;

    public FightClassifyList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns the deserialized list itself, so it is null when the response lacks
     * "fightgroup_items", and changes made to it reach this model.
     */
    @Override
    public List<FightClassifyItem> getList() {
        return mFightgroupItems;
    }
}
