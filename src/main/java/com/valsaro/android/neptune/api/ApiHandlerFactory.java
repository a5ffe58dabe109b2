package com.valsaro.android.neptune.api;

/**
 * Makes the handler of one transport; ApiServiceLoader creates the factories it names.
 */
public interface ApiHandlerFactory {
    ApiHandler getHandler();
}
