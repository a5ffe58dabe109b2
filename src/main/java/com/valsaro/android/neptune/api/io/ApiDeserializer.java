package com.valsaro.android.neptune.api.io;

import java.lang.reflect.Type;

/**
 * Turns an answer body into the type the callback expects.
 */
public interface ApiDeserializer<T> {
    T deserialize(String body, Type type) throws Exception;
}
