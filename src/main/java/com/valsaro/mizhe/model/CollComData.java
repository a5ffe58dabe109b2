/*
 * Holds the reply to a favourite action; hasCollected is read from the "code" key, not from a key
 * of its own name.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

public class CollComData extends CommonData {
    /**
     * 是否收藏成功
     */
    @Expose
    @SerializedName("code")
    public int hasCollected;

    public CollComData() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
