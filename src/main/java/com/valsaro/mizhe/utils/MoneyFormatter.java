package com.valsaro.mizhe.utils;

import java.math.BigDecimal;

/**
 * Writes an amount in yuan with at most two decimals and no trailing zeros: 12.5, 3, 0.08.
 */
public final class MoneyFormatter {

    private MoneyFormatter() {
    }

    public static String format(double yuan) {
        BigDecimal value = new BigDecimal(Double.toString(yuan)).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
        return value.signum() == 0 ? "0" : value.toPlainString();
    }
}
