package com.valsaro.mizhe.callback;

/**
 * Takes a text result, e.g. the tab a Home tab fragment should open.
 */
public interface StringCallback {
    void onResult(String result);
}
