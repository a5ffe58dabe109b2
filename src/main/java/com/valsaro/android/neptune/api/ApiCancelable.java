package com.valsaro.android.neptune.api;

/**
 * A service call that can be stopped; the handler cancels the call tagged with the argument.
 */
public interface ApiCancelable {
    void cancel(Object tag);
}
