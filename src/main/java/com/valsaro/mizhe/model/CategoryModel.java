/*
 * Holds one category entry: icon, search key, its display name and a hint, read from "icon",
 * "key", "value" and "desc".
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

public class CategoryModel extends MizheModel {

    /**
     * 图标
     */
    @Expose
    @SerializedName("icon")
    public String mIcon;

    /**
     * 关键词
     */
    @Expose
    @SerializedName("key")
    public String mKey;

    /**
     * 关键词名称
     */
    @Expose
    @SerializedName("value")
    public String mValue;

    /**
     * 关键词提示
     */
    @Expose
    @SerializedName("desc")
    public String mDesc;

    public CategoryModel() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
