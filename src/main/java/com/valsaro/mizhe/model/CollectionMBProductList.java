/*
 * Holds one page of favourited products from "favor_items", with the page number, the page size
 * and the total count.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

import java.util.List;

public class CollectionMBProductList extends MizheModel {
    @Expose
    @SerializedName("page")
    public int page;
    @Expose
    @SerializedName("page_size")
    public int pageSize;
    @Expose
    @SerializedName("count")
    public int count;

    @Expose
    @SerializedName("favor_items")
    public List<FavorItem> mFavorItems;

    public CollectionMBProductList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
