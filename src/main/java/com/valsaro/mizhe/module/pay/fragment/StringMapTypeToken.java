/*
 * Gson type token whose subclassing keeps the HashMap<String, String> type available at runtime.
 */
package com.valsaro.mizhe.module.pay.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

final class StringMapTypeToken extends TypeToken<HashMap<String, String>> {
    final PayFragment payFragment;

    StringMapTypeToken(PayFragment parent) {
        payFragment = parent;
    }
}
