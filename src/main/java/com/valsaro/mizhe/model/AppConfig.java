/*
 * Holds the app configuration as one string read from the "config" key.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.valsaro.android.nuwa.Hack;

/**
 * model：app的配置信息
 *
 */
public class AppConfig extends MizheModel{

    @Expose
    public String config;

    public AppConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
