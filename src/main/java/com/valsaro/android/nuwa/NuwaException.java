package com.valsaro.android.nuwa;

/**
 * A patch could not be loaded.
 */
public class NuwaException extends Exception {
    public NuwaException(String message) {
        super(message);
    }

    public NuwaException(String message, Throwable cause) {
        super(message, cause);
    }
}
