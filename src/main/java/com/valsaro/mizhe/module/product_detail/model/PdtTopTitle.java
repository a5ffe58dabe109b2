/*
 * Holds the detail page's top title text, an int show-time flag, and begin and end titles, each
 * read from its snake_case JSON key.
 */
package com.valsaro.mizhe.module.product_detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.mizhe.model.MizheModel;

/**
 * 详情页顶部title
 */
public class PdtTopTitle extends MizheModel {

    public String title;
    @SerializedName("is_show_time")
    public int isShowTime;
    @SerializedName("begin_title")
    public String beginTitle;
    @SerializedName("end_title")
    public String endTitle;
}
