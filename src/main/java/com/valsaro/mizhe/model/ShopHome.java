/*
 * Shop home payload: the shop's info plus an availability value kept as a string.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;

public class ShopHome extends MizheModel {

    @Expose
    public ShopInfo shop_info;
    @Expose
    public String shop_available;
}
