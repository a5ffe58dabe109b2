/*
 * Paged response holding sharing data read from the share_* JSON keys: title, description, icon,
 * link, channel and an extra title. All are kept as raw strings with no checks.
 */
package com.valsaro.mizhe.module.pintuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.mizhe.model.PageModel;

public class ShareInfo extends PageModel{

    @Expose
    @SerializedName("share_title")
    public String mShareTitle;

    @Expose
    @SerializedName("share_desc")
    public String mShareDesc;

    @Expose
    @SerializedName("share_icon")
    public String mShareIcon;

    @Expose
    @SerializedName("share_link")
    public String mShareLink;

    @Expose
    @SerializedName("share_channel")
    public String mShareChannal;

    @Expose
    @SerializedName("share_title_ext")
    public String mShareExtTitle;
}
