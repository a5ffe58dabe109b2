/*
 * Point-exchange data whose underscore field names double as their JSON keys.
 */
package com.valsaro.mizhe.module.product_detail.model;

import com.valsaro.mizhe.model.MizheModel;

public class PointExchangeInfo extends MizheModel {
    public int point_stock;
    public long point_gmt_begin;
    public int point_num;
    public String rule_url;
}
