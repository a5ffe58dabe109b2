/*
 * Gson model for recommended goods: recom_items fills paySuccess and martshow_items fills
 * recomList, both lists of MartShowItem, plus a count and a tip string.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

import java.util.List;

/**
 * 推荐商品列表
 * 
 * 
 */
public class RecomItems extends MizheModel {

	@Expose
	@SerializedName("recom_items")
	public List<MartShowItem> paySuccess;

	@Expose
	@SerializedName("martshow_items")
	public List<MartShowItem> recomList;

	@Expose
	public int count;

	@Expose
	public String tip;

    public RecomItems() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
