/*
 * Wraps the list of search suggestions received under the search_result JSON key.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchSuggestResult extends MizheModel {

    @Expose
    @SerializedName("search_result")
    public List<SearchSuggestItem> mSearchSuggestItems;
}
