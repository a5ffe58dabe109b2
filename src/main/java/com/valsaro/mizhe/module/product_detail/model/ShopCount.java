/*
 * One labeled shop figure: a title string and its description.
 */
package com.valsaro.mizhe.module.product_detail.model;

import com.valsaro.mizhe.model.MizheModel;

public class ShopCount extends MizheModel {

    public String title;
    public String desc;
}
