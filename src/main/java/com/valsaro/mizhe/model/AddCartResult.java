/*
 * Holds the reply to adding an item to the cart: the new cart id and the queue text, on top of the
 * common reply fields.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.valsaro.android.nuwa.Hack;

public class AddCartResult extends CommonData {
    @Expose
    public int cart_id;

    /**
     * 排队信息
     */
    @Expose
    public String wait;

    public AddCartResult() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
