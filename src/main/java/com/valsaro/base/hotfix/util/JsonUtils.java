/*
 * Parses JSON into a given class with one lazily built Gson shared by all calls. Gson returns null
 * for empty input, which PatchResponseCallback checks for.
 */
package com.valsaro.base.hotfix.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class JsonUtils {
    private static Gson gson;

    public static <T> T fromJson(String jsonString, Class<T> clazz){
        if(gson == null){
            gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
        }

        return gson.fromJson(jsonString, clazz);
    }
}
