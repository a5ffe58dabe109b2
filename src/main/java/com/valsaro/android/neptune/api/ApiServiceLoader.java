/*
 * Maps URI schemes to request handlers, built once when the class loads: each listed factory class
 * is created reflectively and asked for its handler, and that handler is registered under every
 * scheme it reports.
 */
package com.valsaro.android.neptune.api;

import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ApiServiceLoader {

    private static final boolean DEBUG = ApiConstants.DEBUG;
    private static final String TAG = ApiConstants.TAG;

    private static final String[] SUPPORTS = new String[]{
            "com.valsaro.android.neptune.core.http.HttpHandlerFactory",
    };

    private static final Map<String, ApiHandler> SUPPORT_HANDLERS =
            Collections.synchronizedMap(new HashMap<String, ApiHandler>());

    private static final List<ApiHandlerFactory> SUPPORT_FACTORIES =
            Collections.synchronizedList(new ArrayList<ApiHandlerFactory>());

    static {
        for (String support : SUPPORTS) {
            try {
                Class<?> clazz = Class.forName(support);
                SUPPORT_FACTORIES.add((ApiHandlerFactory) clazz.newInstance());
            } catch (Exception e) {
                if (DEBUG) {
                    Log.d(TAG, "[ApiServiceLoader] in static block e: " + e.getMessage(), e);
                }
            }
        }
        for (ApiHandlerFactory factory : SUPPORT_FACTORIES) {
            ApiHandler handler = factory.getHandler();
            String[] schemes = handler.getSupportSchemes();
            if (schemes != null) {
                for (String scheme : schemes) {
                    // A scheme claimed by several handlers ends up with the last factory's
                    // handler.
                    SUPPORT_HANDLERS.put(scheme, handler);
                }
            }
        }
    }

    public static ApiHandler getHandler(Uri uri) {
        return uri == null ? null : SUPPORT_HANDLERS.get(uri.getScheme());
    }
}
