/*
 * Plain mutable holder pairing an int count with a text description, with no annotations or logic.
 */
package com.valsaro.mizhe.module.brandcoupon.model;

import com.valsaro.android.nuwa.Hack;

public final class CouponBrandItem {

    public int count;
    public String desc;

    public CouponBrandItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
