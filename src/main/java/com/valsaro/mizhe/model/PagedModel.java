/*
 * Holds paging counters of a list response: count, page size, page and newest count, each 0 when
 * its key is absent.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PagedModel extends MizheModel {

    @Expose
    @SerializedName("count")
    public int mCount;

    @Expose
    @SerializedName("page_size")
    public int mPageSize;

    @Expose
    @SerializedName("page")
    public int mPage;

    @Expose
    @SerializedName("newest_count")
    public int mNewCount;
}
