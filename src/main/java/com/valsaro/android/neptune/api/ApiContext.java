package com.valsaro.android.neptune.api;

import android.net.Uri;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * One service call: the service interface, the base uri, the method called with its arguments,
 * and the builder's properties.
 */
public final class ApiContext {
    public final Class<? extends ApiNeptuneService> service;
    public final Uri baseUri;
    public final Method method;
    public final Object[] args;
    public final Map<String, Object> properties;

    public ApiContext(Class<? extends ApiNeptuneService> service, Uri baseUri, Method method, Object[] args,
                      Map<String, Object> properties) {
        this.service = service;
        this.baseUri = baseUri;
        this.method = method;
        this.args = args;
        this.properties = properties;
    }
}
