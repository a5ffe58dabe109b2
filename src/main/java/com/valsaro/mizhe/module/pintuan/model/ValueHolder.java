/*
 * Mutable box around one int, so callers can share and update a single value.
 */
package com.valsaro.mizhe.module.pintuan.model;

public final class ValueHolder {
    public int value;

    public ValueHolder(int value) {
        this.value = value;
    }

}
