/*
 * Evaluates one Manjian promotion rule for a cart: type 3 compares a payment amount with
 * condition, and type 7 compares an item quantity with it. arrived tells whether the threshold is
 * met, getPriceOff computes the saving, and the two text methods build hint and prefix strings
 * using MizheUtils formatting.
 */
package com.valsaro.mizhe.model;

import android.widget.TextView;

import com.google.gson.annotations.Expose;
import com.valsaro.mizhe.utils.MizheUtils;

public class ManjianPromotion extends MizheModel {
    @Expose
    public int type;
    @Expose
    public int condition;
    @Expose
    public int discount;
    @Expose
    public int denomination;

    /**
     * Type 3 compares payment with condition and type 7 compares quantity with condition. Any
     * other type always returns false.
     */
    public boolean arrived(int payment, int quantity) {
        if (type == 3) {
            if (payment >= condition)
                return true;
        } else if (type == 7) {
            if (quantity >= condition)
                return true;
        }
        return false;
    }

    public int getPriceOff(int payment) {
        if (type == 3) {
            return denomination;
        } else if (type == 7) {
            // discount is the percent still paid: a payment of 1000 with discount 85 gives 1000 -
            // 850 = 150, and integer division drops any fraction.
            return payment - payment * discount / 100;
        }
        return 0;
    }

    /**
     * 获取购物车满减的文字提示
     */
    public String getMJPromotion(int poff, int totalPrice, TextView promotionTV) {
        // Also sets promotionTV to 减 or 折 as a side effect; any other type returns null and leaves
        // the view untouched.
        if (type == 3) {
            promotionTV.setText("减");
            return String
                    .format("再凑%1$s可减%2$s >",
                            MizheUtils.formatFixed(condition - totalPrice, 100, 2),
                            MizheUtils.formatFixed(denomination, 100, 2));
        } else if (type == 7) {
            promotionTV.setText("折");
            return String.format("再凑%1$d件可打%2$s折 >", condition - poff,
                    MizheUtils.formatNumber(discount, 10));
        }
        return null;

    }

    public String getMjPrefix() {
        if (type == 3) {
            return String.format("满减(满%s):", MizheUtils.formatNumber(condition, 100));
        } else if (type == 7) {
            return String.format("满减(满%d件):", condition);
        }
        return null;
    }

}
