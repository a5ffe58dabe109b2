/*
 * Holds a pair of strings; both fields are public and can be changed after construction.
 */
package com.valsaro.mizhe.module.pintuan.support;

import com.valsaro.android.nuwa.Hack;

public final class StringPair {

    public String first;
    public String second;

    public StringPair(String f, String s) {
        first = f;
        second = s;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
