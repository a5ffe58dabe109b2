/*
 * One page of home list results, holding the count, page, page size, a today count, main and sub
 * titles, CommonItem entries under home_items and MartShow entries under mz_martshows. Neither
 * list has an initializer, so each is null when its key is absent from the JSON.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

import java.util.List;

public class CommonItems extends MizheModel {

    @SerializedName("count")
    @Expose
    public int mCount;

    @SerializedName("page_size")
    @Expose
    public int mPageSize;

    @SerializedName("page")
    @Expose
    public int mPage;

    @SerializedName("today_count")
    @Expose
    public int mTodayCount;

    @SerializedName("main_title")
    @Expose
    public String mMainTitle;

    @SerializedName("sub_title")
    @Expose
    public String mSubTitle;

    @SerializedName("home_items")
    @Expose
    public List<CommonItem> mHomtItems;

    @SerializedName("mz_martshows")
    @Expose
    public List<MartShow> recMartshows;

    public CommonItems() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
