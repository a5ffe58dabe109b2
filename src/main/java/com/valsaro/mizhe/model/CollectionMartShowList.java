/*
 * Holds one page of favourited sales from "favor_items", with the page, page size, total count,
 * and the width and height of their main images.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

import java.util.List;

public class CollectionMartShowList extends MizheModel{
    @Expose
    @SerializedName("page")
    public int page;

    @Expose
    @SerializedName("page_size")
    public int pageSize;

    @Expose
    @SerializedName("count")
    public int count;

    /**
     * mImgWidth and mImgHeight come from "main_img_width" and "main_img_height" and are held once
     * for the whole page, not per item.
     */
    @Expose
    @SerializedName("main_img_width")
    public int mImgWidth;

    @Expose
    @SerializedName("main_img_height")
    public int mImgHeight;

    @Expose
    @SerializedName("favor_items")
    public List<MartShow> mFavorEvents;

    public CollectionMartShowList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
