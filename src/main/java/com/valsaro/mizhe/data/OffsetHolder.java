package com.valsaro.mizhe.data;

/**
 * Asks the product web view of the activity whose hash code is offset to scroll to the top.
 */
public class OffsetHolder {
    public int offset;
}
