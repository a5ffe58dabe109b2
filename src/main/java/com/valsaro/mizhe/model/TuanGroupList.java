/*
 * Paged list of TuanGroup entries with a success flag, a tip text and a tip URL.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class TuanGroupList extends PageModel {
    @Expose
    public List<TuanGroup> group_items;

    @Expose
    public boolean success;

    @Expose
    public String tip_text;

    @Expose
    public String tip_url;
}
