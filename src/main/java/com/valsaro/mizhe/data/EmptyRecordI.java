package com.valsaro.mizhe.data;

/**
 * Carries an index to the screens that listen (e.g. a coupon claimed).
 */
public class EmptyRecordI {
    public int index;
}
