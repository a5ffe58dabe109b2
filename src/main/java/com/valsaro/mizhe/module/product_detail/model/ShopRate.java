/*
 * One shop rating: title, numeric rate, color string and level text.
 */
package com.valsaro.mizhe.module.product_detail.model;

import com.valsaro.mizhe.model.MizheModel;

public class ShopRate extends MizheModel {

    public String title;
    public double rate;
    public String color;
    public String level;
}
