/*
 * Parses a JSON answer body with Gson into the requested type, using a new Gson on each call.
 */
package com.valsaro.android.neptune.api.io;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Reads a JSON answer with Gson.
 */
public class JsonDeserializer implements ApiDeserializer<Object> {
    @Override
    public Object deserialize(String body, Type type) {
        return new Gson().fromJson(body, type);
    }
}
