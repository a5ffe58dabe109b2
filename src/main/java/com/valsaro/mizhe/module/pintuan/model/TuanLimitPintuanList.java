/*
 * Paged response carrying the tuan_items list and a rule_url string, both matched to JSON keys by
 * their field names.
 */
package com.valsaro.mizhe.module.pintuan.model;

import com.google.gson.annotations.Expose;
import com.valsaro.mizhe.model.PageModel;

import java.util.List;

public class TuanLimitPintuanList extends PageModel {

    @Expose
    public List<TuanLimitPintuan> tuan_items;

    @Expose
    public String rule_url;
}
