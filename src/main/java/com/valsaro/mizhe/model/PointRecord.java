/*
 * One points entry with a description, a number, an id and a creation time, filled by Gson. Only
 * gmtCreate is renamed, from gmt_create.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

public class PointRecord extends MizheModel {

    @Expose
    public String desc;

    @Expose
    public int num;

    @Expose
    public int pid;

    @Expose
    @SerializedName("gmt_create")
    public long gmtCreate;

    public PointRecord() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
