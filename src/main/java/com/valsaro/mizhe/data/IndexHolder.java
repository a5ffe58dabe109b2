package com.valsaro.mizhe.data;

/**
 * Tells which screen claimed a brand coupon (1 detail, 2 martshow, 3 cart).
 */
public class IndexHolder {
    public int index;

    public IndexHolder(int index) {
        this.index = index;
    }
}
