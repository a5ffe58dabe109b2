/*
 * One tab of the pintuan screen as the server sends it: the endpoint the tab loads from, its
 * category, description, normal and selected icons, a target and a type. All of these are kept as
 * strings.
 */
package com.valsaro.mizhe.module.pintuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.MizheModel;

/**
 * 拼团tab item
 */
public class FightTab extends MizheModel {

    @Expose
    @SerializedName("api_url")
    public String mApiUrl;

    @Expose
    @SerializedName("cat")
    public String mCat;

    @Expose
    @SerializedName("desc")
    public String mDesc;

    @Expose
    @SerializedName("icon")
    public String mIcon;

    @Expose
    @SerializedName("icon_selected")
    public String mIconSelected;
    
    /**
     * The target and type are raw strings, and this class does not interpret them.
     */
    @Expose
    @SerializedName("target")
    public String mTarget;

    @Expose
    @SerializedName("type")
    public String mType;

    public FightTab() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
