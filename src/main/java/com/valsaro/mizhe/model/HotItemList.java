/*
 * Groups a titled section of hot items under an icon, as parsed by Gson, with the entries held as
 * HotItem objects in mHotItems.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HotItemList extends MizheModel {
    @Expose
    @SerializedName("icon")
    public String mIcon;
    @Expose
    @SerializedName("title")
    public String mTitle;
    @Expose
    @SerializedName("hot_items")
    public List<HotItem> mHotItems;
}
