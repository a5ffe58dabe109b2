/*
 * Order box entry mapped by Gson, holding an image, an address and a time string, each read by its
 * field name.
 */
package com.valsaro.mizhe.module.product_detail.model;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.MizheModel;

public class OrderBoxItem
        extends MizheModel {
    public String img;
    public String address;
    public String time;

    public OrderBoxItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
