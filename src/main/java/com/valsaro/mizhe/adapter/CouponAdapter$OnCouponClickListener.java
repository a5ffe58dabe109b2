package com.valsaro.mizhe.adapter;

import com.valsaro.mizhe.model.Coupon;

/**
 * Callback that receives the coupon that was clicked.
 */
public interface CouponAdapter$OnCouponClickListener{
        public void onClick(Coupon coupon);
    }
