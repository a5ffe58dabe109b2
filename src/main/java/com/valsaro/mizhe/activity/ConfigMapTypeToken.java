/*
 * Gson TypeToken subclass that captures the generic type HashMap<String, String>, so Gson can
 * parse a JSON object into a string-to-string map; it also holds the FetchStatusTask that created
 * it.
 */
package com.valsaro.mizhe.activity;

import com.google.gson.reflect.TypeToken;
import com.valsaro.android.nuwa.Hack;

import java.util.HashMap;

final class ConfigMapTypeToken extends TypeToken<HashMap<String, String>> {

    final SplashActivity.FetchStatusTask parent;

    ConfigMapTypeToken(SplashActivity.FetchStatusTask parent) {
        this.parent = parent;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
