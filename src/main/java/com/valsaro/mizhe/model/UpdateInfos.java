/*
 * Gson-mapped wrapper whose only field holds the update_info object. That field stays null when
 * the response lacks the key.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

public class UpdateInfos {
    @Expose
    @SerializedName("update_info")
    public UpdateInfo mUpdateInfo;

    public UpdateInfos() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
