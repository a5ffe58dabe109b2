package com.valsaro.mizhe.data;

/**
 * The brand coupon counts (usable, used, expired) and the rule url.
 */
public class TitleRange {
    public String title;
    public int minValue;
    public int maxValue;
    public int stepValue;
}
