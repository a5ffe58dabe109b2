/*
 * Holds one page of invalid cart items as parsed by Gson: the page number, page size and total
 * count, with the products read from the cart_invalid_items key.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InvalidCartItemList extends MizheModel {
    @Expose
    @SerializedName("page")
    public int mPage;
    @Expose
    @SerializedName("page_size")
    public int mPageSize;
    @Expose
    @SerializedName("count")
    public int mCount;
    @Expose
    @SerializedName("cart_invalid_items")
    public List<Product> mProducts;
}
