/*
 * One page of a paged JSON list reply, holding the total count, the page number, the page size and
 * the favor_items array read as Tuan objects; the list has no initializer, so it is null when that
 * key is missing.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

import java.util.List;

public class CollectionProductList extends MizheModel {
    @SerializedName("count")
    @Expose
    public int count;

    @SerializedName("page")
    @Expose
    public int page;

    @SerializedName("page_size")
    @Expose
    public int pageSize;

    @SerializedName("favor_items")
    @Expose
    public List<Tuan> mFavorItems;

    public CollectionProductList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
