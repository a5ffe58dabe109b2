package com.valsaro.mizhe.data;

/**
 * Carries the rating tag chosen (its sort order).
 */
public class CountHolder {
    public int sortOrder;
}
