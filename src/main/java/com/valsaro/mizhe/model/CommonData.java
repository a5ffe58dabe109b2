/*
 * Generic server reply with a success flag, a message, a data string and a sign paired with a ts
 * timestamp, plus a helper that shows the message to the user.
 */
package com.valsaro.mizhe.model;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.ToastUtils;

public class CommonData extends MizheModel {

    @SerializedName("sign")
    @Expose
    public String sign;

    @SerializedName("ts")
    @Expose
    public int timestamp;

    @Expose
    public boolean success;

    @Expose
    public String message;

    @Expose
    public String data;

    public CommonData() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Passes message to ToastUtils as a short toast; the message is not checked, so a null or
     * empty value goes through unchanged.
     */
    public void showToast(Context context) {
        ToastUtils.showToast(message, Toast.LENGTH_SHORT);
    }
}
