/*
 * Data holder for one saved product, holding a numeric type, a begin time and two string
 * identifiers, iid and productId, all marked for Gson.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.valsaro.android.nuwa.Hack;

public class CollectionProduct extends MizheModel {

    @Expose
    public int type;

    @Expose
    public long beginTime;

    @Expose
    public String iid;

    @Expose
    public String productId;

    public CollectionProduct() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
