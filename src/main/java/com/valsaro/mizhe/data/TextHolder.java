package com.valsaro.mizhe.data;

/**
 * Carries an id (an order rated or dropped).
 */
public class TextHolder {
    public String text;

    public TextHolder(String text) {
        this.text = text;
    }
}
