/*
 * Extends the mart-show item list result with the search category, the brand and category filters,
 * and the matched search items, each mapped from its own JSON key.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchItemList extends MartShowItemList {
    @Expose
    @SerializedName("cat")
    public String mCat;
    @Expose
    @SerializedName("filter_brands")
    public List<FilterBrand> mBrandList;
    @Expose
    @SerializedName("filter_cates")
    public List<FilterCate> mCateList;
    @Expose
    @SerializedName("search_items")
    public List<TuanItem> mSearchItems;
}
