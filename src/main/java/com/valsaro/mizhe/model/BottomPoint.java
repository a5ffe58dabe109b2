/*
 * Holds the tab position where a dot appears on the bottom bar and how long it stays, read from
 * "tab_pos" and "time".
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

public class BottomPoint extends MizheModel{
    /**
     * 所在tab的位置
     */
    @Expose
    @SerializedName("tab_pos")
    public int mTabPos;

    /**
     * 控制点出现多久后消失
     */
    @Expose
    @SerializedName("time")
    public int mTime;

    public BottomPoint() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
