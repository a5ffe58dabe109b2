package com.valsaro.mizhe.data;

/**
 * Carries a flag for the screen whose hash code is count.
 */
public class FlagCount {
    public boolean flag;
    public int count;
}
