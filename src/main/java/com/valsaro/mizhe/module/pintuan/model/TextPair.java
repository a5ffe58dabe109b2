/*
 * Immutable pair of strings: the constructor fixes both values, which can only be read afterwards,
 * and either may be null.
 */
package com.valsaro.mizhe.module.pintuan.model;

public final class TextPair {
    private String first;
    private String second;

    public TextPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public final String getFirst() {
        return first;
    }

    public final String getSecond() {
        return second;
    }

}
