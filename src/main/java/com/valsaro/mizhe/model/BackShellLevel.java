/*
 * Holds one rebate level: its number and the text describing it, read from the "level" and "desc"
 * keys.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.valsaro.android.nuwa.Hack;

/**
 * 返利壳级别
 *
 */
public class BackShellLevel extends MizheModel {

    /**
     * 描述
     */
    @Expose
    public String desc;

    /**
     * 级别
     */
    @Expose
    public int level;

    public BackShellLevel() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
