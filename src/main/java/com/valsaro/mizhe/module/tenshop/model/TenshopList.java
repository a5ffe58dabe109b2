/*
 * One page of tenshop items plus paging counts, decoded by Gson, which hands its items to
 * ListHolder-based code through getList.
 */
package com.valsaro.mizhe.module.tenshop.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListHolder;
import com.valsaro.mizhe.model.MizheModel;

import java.util.List;

public class TenshopList extends MizheModel implements ListHolder<TenShop> {
    @Expose
    @SerializedName("page")
    public int mPage;

    @Expose
    @SerializedName("page_size")
    public int mPageSize;

    @Expose
    @SerializedName("total_count")
    public int mTotalCount;

    @Expose
    @SerializedName("today_count")
    public int mTodayCount;

    @Expose
    @SerializedName("items")
    public List<TenShop> mItems;

    /**
     * Returns the decoded list itself, not a copy, so changes made by callers show up in mItems.
     */
    @Override
    public List<TenShop> getList() {
        return mItems;
    }
}
