/*
 * Wraps the list read from point_records and a number read from count. Nothing here checks that
 * count matches the list size.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

import java.util.List;

public class PointRecordList extends MizheModel {

    @Expose
    @SerializedName("point_records")
    public List<PointRecord> pointRecordList;

    @Expose
    public int count;

    public PointRecordList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
