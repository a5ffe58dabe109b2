/*
 * Share title, description, icon and link of an item, filled by Gson from snake_case keys; @Expose
 * keeps them when Gson reads only exposed fields.
 */
package com.valsaro.mizhe.module.product_detail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class ItemShareInfo {
    @Expose
    @SerializedName("share_title")
    public String shareTitle;
    @Expose
    @SerializedName("share_desc")
    public String shareDesc;
    @Expose
    @SerializedName("share_icon")
    public String shareIcon;
    @Expose
    @SerializedName("share_link")
    public String shareLink;
}
