package com.valsaro.android.neptune.api;

/**
 * Runs the service calls of the uri schemes it supports.
 */
public interface ApiHandler {
    String[] getSupportSchemes();

    Object handleTarget(ApiContext context) throws Exception;

    void cancel(Object tag);
}
