/*
 * Gson model for one page of the cart reply. It carries grouped CartItems, invalid products with
 * their count, pass-mart tips, price totals, paging fields and the message/success status.
 */
package com.valsaro.mizhe.module.cart.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.mizhe.model.CartPassMartTip;
import com.valsaro.mizhe.model.MizheModel;
import com.valsaro.mizhe.model.Product;

import java.util.List;

public class CartItemList extends MizheModel {
	
	@Expose
	@SerializedName("page_size")
	public int mPageSize;
	@Expose
	@SerializedName("page")
	public int mPage;
	@Expose
	@SerializedName("count")
	public int mCount;
	
	/**
	 * Each CartItem groups several products, so mCount is not necessarily the size of this list.
	 */
	@Expose
	@SerializedName("cart_items")
	public List<CartItem> mCartItems;
	/**
	 * Invalid products are plain Product entries, not grouped into CartItems, and mInvalidCount
	 * arrives as a separate field rather than being derived from this list.
	 */
	@Expose
	@SerializedName("cart_invalid_items")
	public List<Product> mInvalidItems;
	@Expose
	@SerializedName("invalid_count")
	public int mInvalidCount;	
	@Expose
	public List<CartPassMartTip> tips;
	@Expose
	public int total_price;
	@Expose
	public int total_price_off;
	@Expose
	public int total_discount_fee;
	public int total_taxes_price;
	
	@SerializedName("message")
	public String message;
	@SerializedName("block_refresh")
    public String block_refresh;
	@SerializedName("success")
    public boolean success;
}
