/*
 * Pairs a key string with an Activity, both set in the constructor; the fields are public and not
 * final, so holders can change them later.
 */
package com.valsaro.mizhe.model;

import android.app.Activity;

import com.valsaro.android.nuwa.Hack;

/**
 * 自定义事件，统计数据用
 */
public class CountInstanceEvent {

    public Activity activity;

    public String key;

    public CountInstanceEvent(String key, Activity activity) {
        this.key = key;
        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
