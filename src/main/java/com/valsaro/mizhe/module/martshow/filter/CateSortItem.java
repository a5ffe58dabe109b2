/*
 * Gson model for one sort option, holding a desc string and a sort value. CategoryTabFragment
 * reads sort from the chosen entry and passes it to its search request.
 */
package com.valsaro.mizhe.module.martshow.filter;

import com.google.gson.annotations.Expose;
import com.valsaro.mizhe.model.MizheModel;

public class CateSortItem extends MizheModel {
    @Expose public String desc;
    @Expose public String sort;

    public CateSortItem(){

    }
}
