package com.valsaro.android.neptune.api;

/**
 * A failed service call: transport error, HTTP status or an answer that cannot be read.
 */
public class ApiException extends Exception {
    public final int code;

    public ApiException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }
}
