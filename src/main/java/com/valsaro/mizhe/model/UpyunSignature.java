/*
 * Gson-mapped holder of a single sign string, read from the JSON key of the same name.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.valsaro.android.nuwa.Hack;

public class UpyunSignature extends MizheModel{
    @Expose
    public String sign;

    public UpyunSignature() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
