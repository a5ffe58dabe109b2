/*
 * Base for paged responses. Gson fills these paging counters from the JSON, and subclasses such as
 * OverseaList and OverseaBrandItemList add their own payload fields.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

public class PageModel extends MizheModel {

    /**
     * Read straight from has_more as an int rather than a boolean. It is 0 when the key is absent.
     */
    @Expose
    @SerializedName("has_more")
    public int mHasMore;

    @Expose
    @SerializedName("count")
    public int mCount;

    @Expose
    @SerializedName("page")
    public int mPage;

    @Expose
    @SerializedName("page_size")
    public int mPageSize;

    @Expose
    @SerializedName("newest_count")
    public int mNewCount;

    public PageModel() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
