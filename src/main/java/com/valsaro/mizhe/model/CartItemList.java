/*
 * Gson model of one page of the cart. Valid entries are grouped as CartItem per merchant, invalid
 * ones come as a flat Product list, and paging, counts and cart-wide totals sit alongside.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 	@description 按商家分组后的购物车数据结构
 */

public class CartItemList extends MizheModel {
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
    @SerializedName("invalid_count")
    public int mInvalidCount;

    @Expose
    @SerializedName("cart_items")
    public List<CartItem> mCartItems;
    
    /**
     * Invalid entries are bare Product objects with no merchant grouping.
     */
    @Expose
    @SerializedName("cart_invalid_items")
    public List<Product> mInvalidItems;
    
    /**
     * Cart-wide totals, read under the JSON names of the fields themselves.
     */
    @Expose
    public int total_price;
    
    @Expose
    public int total_discount_fee;
    
    @Expose
    public int total_price_off;
}
