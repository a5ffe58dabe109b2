/*
 * Holds argument checks; checkNotNull returns its argument unchanged or throws
 * NullPointerException carrying the given message.
 */
package com.valsaro.android.neptune.api;

/**
 * Argument checks of the framework.
 */
public final class ApiNeptuneUtils {
    private ApiNeptuneUtils() {
    }

    public static <T> T checkNotNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }
}
