/*
 * Data holder for one saved event entry, carrying the event id, its brand id and a begin time,
 * each marked for Gson with @Expose.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.valsaro.android.nuwa.Hack;

public class CollectionMibeiEvent extends MizheModel {

    @Expose
    public int eId;

    @Expose
    public int brandId;

    @Expose
    public long beginTime;

    public CollectionMibeiEvent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
