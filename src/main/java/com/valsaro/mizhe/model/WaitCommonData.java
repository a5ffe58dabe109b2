/*
 * CommonData subtype that adds one wait string, which Gson reads from the wait key.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.valsaro.android.nuwa.Hack;

public class WaitCommonData extends CommonData{
    @Expose
    public String wait;

    public WaitCommonData() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
