/*
 * Serves as the invocation handler behind every service proxy. Each call looks up the handler for
 * the base URI's scheme, sends ApiCancelable methods to cancel with the first argument, and wraps
 * any other call in an ApiContext for handleTarget.
 */
package com.valsaro.android.neptune.api;

import android.net.Uri;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class ApiNeptuneProxy implements InvocationHandler {

    private final Class<? extends ApiNeptuneService> mClass;
    private final Uri mUri;
    private final Map<String, Object> mProperties;
    /**
     * Built for each proxy from ApiCancelable's public methods; matching relies on the invoked
     * Method being equal to one of these.
     */
    private final Set<Method> API_CANCELABLE_METHODS =
            Collections.unmodifiableSet(new HashSet<Method>(Arrays.asList(ApiCancelable.class.getMethods())));

    ApiNeptuneProxy(Class<? extends ApiNeptuneService> clazz, Uri uri, Map<String, Object> properties) {
        mClass = clazz;
        mUri = uri;
        mProperties = properties;
    }

    @Override
    public Object invoke(Object o, Method method, Object[] args) throws Throwable {
        ApiHandler iApiHandler = ApiServiceLoader.getHandler(mUri);
        if (iApiHandler == null) {
            // Thrown on every call when the URI is null or its scheme has no registered handler.
            throw new RuntimeException("[ApiNeptuneProxy] ApiHandler not found form uri: " + mUri);
        }

        if (API_CANCELABLE_METHODS.contains(method)) {
            iApiHandler.cancel(args[0]);
            return null;
        }

        ApiContext context = new ApiContext(mClass, mUri, method, args, mProperties);
        return iApiHandler.handleTarget(context);
    }
}
