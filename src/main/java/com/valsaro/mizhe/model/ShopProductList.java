/*
 * One page of a shop's product moments. The page number and page size arrive as strings, and the
 * items come from the simple_moments key.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShopProductList extends MizheModel {
    @Expose
    public String page;
    @Expose
    public String page_size;
    @Expose
    @SerializedName("simple_moments")
    public List<SimpleMommentItem> mItems;
}
