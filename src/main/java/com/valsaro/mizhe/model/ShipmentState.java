/*
 * One tracking step: a timestamp in seconds plus a description. Steps sort by time and can be
 * formatted for display.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;

public class ShipmentState extends MizheModel implements Comparable<ShipmentState> {

    @Expose
    @SerializedName("create")
    public long mTime;
    @Expose
    @SerializedName("desc")
    public String mDesc;

    /**
     * Orders steps by ascending mTime and returns exactly 1, -1 or 0. Comparing the values instead
     * of subtracting them keeps a large gap between two longs from overflowing an int.
     */
    @Override
    public int compareTo(ShipmentState another) {
        int ret = 0;
        if (this.mTime > another.mTime) {
            ret = 1;
        } else if (this.mTime < another.mTime) {
            ret = -1;
        }
        return ret;
    }

    public String getDisplayTime() {
        return getDisplayTime("yyyy年MM月dd日 HH:mm");
    }

    public String getDisplayTime(String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // mTime is in seconds, so it is scaled to the milliseconds SimpleDateFormat expects; for
        // example, 90 becomes 90000. Formatting uses the default time zone.
        return sdf.format(mTime * 1000);
    }
}
