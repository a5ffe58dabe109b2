package com.valsaro.mizhe.data;

/**
 * Carries the flash-sale level chosen (0 or 1).
 */
public class LevelHolder {
    public int level;
}
