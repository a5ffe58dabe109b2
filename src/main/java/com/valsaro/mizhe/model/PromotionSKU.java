/*
 * Gson model for a SKU's promotion pricing. sku_price_map becomes a LinkedHashMap from string keys
 * to SKU.Stock, so entries keep the order in which they were inserted. The model also holds a pay
 * type and flags for free coupons and promotion.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

import java.util.LinkedHashMap;

public class PromotionSKU extends MizheModel {
    public PromotionSKU() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    // sku pagePrice map
    @Expose
    @SerializedName("sku_price_map")
    public LinkedHashMap<String, SKU.Stock> mRawStock;

    @Expose
    @SerializedName("pay_type")
    public int mPayType;

    // Indicator that this item supports free coupons
    public boolean has_free_coupon;

    // 标识当前sku 是否参与促销
    @Expose
    public boolean has_promotion;
}
