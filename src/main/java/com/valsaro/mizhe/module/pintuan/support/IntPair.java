/*
 * Immutable holder for two int values. They are set once in the constructor and read through
 * getters only.
 */
package com.valsaro.mizhe.module.pintuan.support;

import com.valsaro.android.nuwa.Hack;

public final class IntPair {

    private int first;
    private int second;

    public IntPair(int f, int s) {
        first = f;
        second = s;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public final int getFirst() {
        return first;
    }

    public final int getSecond() {
        return second;
    }
}
