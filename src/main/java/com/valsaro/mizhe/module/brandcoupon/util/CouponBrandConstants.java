/*
 * Final class with no constants or members beyond its constructor.
 */
package com.valsaro.mizhe.module.brandcoupon.util;

import com.valsaro.android.nuwa.Hack;

public final class CouponBrandConstants {

    public CouponBrandConstants() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
