/*
 * Gives Gson the generic type HashMap of String to String through a TypeToken subclass, for use by
 * the server check task.
 */
package com.valsaro.mizhe.activity;

import com.google.gson.reflect.TypeToken;
import com.valsaro.android.nuwa.Hack;

import java.util.HashMap;

final class CheckServerMapTypeToken extends TypeToken<HashMap<String, String>> {
    final CheckServerActivity.CheckServerTask task;

    CheckServerMapTypeToken(CheckServerActivity.CheckServerTask task) {
        this.task = task;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
