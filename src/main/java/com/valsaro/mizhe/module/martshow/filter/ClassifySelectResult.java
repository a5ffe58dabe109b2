/*
 * Gson model of the category-list response: the main categories read by ClassifySelectFragment,
 * plus a search keyword, tip text and a flag to hide the search bar.
 */
package com.valsaro.mizhe.module.martshow.filter;

import com.google.gson.annotations.Expose;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.MizheModel;

import java.util.List;

public class ClassifySelectResult extends MizheModel {
    @Expose
    public List<ClassifyCategory> main_categorys;
    @Expose
    public String keyword;
    @Expose
    public String search_tip;
    @Expose
    public boolean hidden_search_bar;

    public ClassifySelectResult() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
