/*
 * Gson-mapped tab description whose field names match the JSON keys exactly, so no @SerializedName
 * is needed.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.valsaro.android.nuwa.Hack;

public class TuanTab {
    @Expose
    public String cat;
    @Expose
    public String type;
    @Expose
    public String data;
    @Expose
    public String desc;
    @Expose
    public String img;
    @Expose
    public String selected_img;
    @Expose
    public String api_url;
    @Expose
    public String tuan_type;
    @Expose
    public String activity_img;
    @Expose
    public String activity_selected_img;

    @Expose
    public String only_icon;

    public TuanTab() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Only the exact string "1" counts as true; "0", "true" and other text give false. A null
     * only_icon gives false rather than an exception, because equals is called on the literal.
     */
    public boolean isOnlyIcon() {
        return "1".equals(only_icon);
    }
}
