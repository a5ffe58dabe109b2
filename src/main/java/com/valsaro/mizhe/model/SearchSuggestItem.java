/*
 * Gson model of one search suggestion: its text, a count, a source string, and the bids and cids
 * integer arrays.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;

public class SearchSuggestItem extends MizheModel{
    @Expose
    public String text;

    @Expose
    public int count;

    @Expose
    public String source;

    @Expose
    public int[] bids;

    @Expose
    public int[] cids;
}
