/*
 * Gson model holding the gmt_begin and gmt_end time pair.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;

public class ApiBlock extends MizheModel {
    @Expose
    public long gmt_begin;
    @Expose
    public long gmt_end;
}
