/*
 * Holds one check-in reminder: alarm time, title, subtitle and a time value.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.valsaro.android.nuwa.Hack;

public class CheckinModel extends MizheModel {
    @Expose
    public long alarmTime;
    @Expose
    public String subTitle;
    @Expose
    public String title;
    @Expose
    public int time;

    /**
     * Mind the argument order: title comes before subTitle, the reverse of the field order.
     */
    public CheckinModel(long alarmTime, String title, String subTitle, int time) {
        this.alarmTime = alarmTime;
        this.subTitle = subTitle;
        this.title = title;
        this.time = time;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
