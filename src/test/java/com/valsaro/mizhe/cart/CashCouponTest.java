package com.valsaro.mizhe.cart;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.valsaro.mizhe.activity.CashCouponActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 62: the cash-coupon screen (Mine → coupons) lists the shopper's unused coupons (its first
 * tab; the server answers each tab with its own state).
 */
@RunWith(RobolectricTestRunner.class)
public class CashCouponTest {

    @Test
    public void unusedCouponsAreListed() throws Exception {
        CartPath.signIn();
        CartPath.putCoupon("满99减10现金券", 1000, false);
        CartPath.putCoupon("已用掉的券", 500, true);

        Activity coupons = CartPath.open(new Intent(RuntimeEnvironment.getApplication(), CashCouponActivity.class));
        CartPath.idle(1500);
        assertTrue(CartPath.texts(coupons).toString(), CartPath.shows(coupons, "满99减10现金券"));
    }
}
