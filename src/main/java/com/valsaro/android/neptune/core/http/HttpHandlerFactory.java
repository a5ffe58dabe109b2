package com.valsaro.android.neptune.core.http;

import com.valsaro.android.neptune.api.ApiHandler;
import com.valsaro.android.neptune.api.ApiHandlerFactory;

/**
 * The http(s) transport of ApiNeptune; ApiServiceLoader creates it by name.
 */
public final class HttpHandlerFactory implements ApiHandlerFactory {
    @Override
    public ApiHandler getHandler() {
        return new HttpHandler();
    }
}
