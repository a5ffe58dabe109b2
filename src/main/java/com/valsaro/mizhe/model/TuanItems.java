/*
 * Gson-mapped response page for Tuan listings. It holds paging counters, several lists
 * (recommended, main, hot, fanli, blast and martshow entries) and display texts. Each list field
 * maps one JSON key, and Gson leaves a field null when its key is absent.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

import java.util.List;

public class TuanItems extends MizheModel {
    /**
     * count, page and page_size come straight from the server; nothing here computes one from
     * another.
     */
    @Expose
    public int count;
    @Expose
    public int page;
    @Expose
    @SerializedName("page_size")
    public int pageSize;
    @Expose
    @SerializedName("today_count")
    public int todayCount;

    @Expose
    @SerializedName("recom_items")
    public List<Tuan> recomList;

    @Expose
    @SerializedName("tuan_items")
    public List<Tuan> tuanList;

    @Expose
    @SerializedName("tuan_hot_items")
    public List<Tuan> hotList;

    @Expose
    @SerializedName("fanli_items")
    public List<TuanFanli> fanliList;

    @Expose
    @SerializedName("blast_items")
    public List<Tuan> exposeList;

    @Expose
    @SerializedName("mz_martshows")
    public List<MartShow> recMartshows;

    @Expose
    @SerializedName("tuan_hot_tag")
    public String hotTag;

    // 是否还有下一页
    @Expose
    @SerializedName("has_more")
    public int mHasMore;
    // 新品等更新第一条提示文字
    @Expose
    @SerializedName("update_text")
    public String updateText;
    @Expose
    @SerializedName("empty_desc")
    public String mEmptyDesc;

    public TuanItems() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
