/*
 * Gson model of one top-level category: its banner image and name, the sub-categories shown in its
 * grid, and the tabs and sort options handed on to the category tab screen.
 */
package com.valsaro.mizhe.module.martshow.filter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.model.MizheModel;

import java.util.List;

public class ClassifyCategory extends MizheModel {
    @SerializedName("cate_sorts")
    @Expose
    public List<CateSortItem> cate_sorts;
    /**
     * Read from the JSON key cate_tabs, though the Java field is named category_tabs.
     */
    @SerializedName("cate_tabs")
    @Expose
    public List<CategoryItem> category_tabs;
    @Expose
    public String category_banner;
    @Expose
    public String category_name;
    @Expose
    public List<AdsMap> subdivision_categorys;

    public ClassifyCategory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
