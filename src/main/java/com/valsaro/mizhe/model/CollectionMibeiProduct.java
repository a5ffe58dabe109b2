/*
 * Data holder for one saved item entry, pairing an integer item id with a long begin time for
 * Gson.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.valsaro.android.nuwa.Hack;

public class CollectionMibeiProduct extends MizheModel {

    @Expose
    public int iid;

    @Expose
    public long beginTime;

    public CollectionMibeiProduct() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
