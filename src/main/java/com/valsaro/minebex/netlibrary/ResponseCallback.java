/*
 * Bridges OkHttp's asynchronous callbacks to a NetRequest. A transport failure tries the cache
 * before posting the error, and any response goes through NetClient.handleResponse, which
 * classifies it, falls back to the cache and delivers.
 */
package com.valsaro.minebex.netlibrary;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

final class ResponseCallback implements Callback {

    final NetRequest request;

    ResponseCallback(NetRequest request) {
        this.request = request;
    }

    @Override
    public final void onFailure(Request httpRequest, IOException error) {
        Response cache = NetClient.fallbackToCache(request, error, true);
        if (cache == null)
            NetClient.delivery.postError(request, error);
    }

    @Override
    public final void onResponse(Response httpResponse) throws IOException {
        try {
            NetClient.handleResponse(request, httpResponse, true);
        } catch (Exception error) {
            // Exceptions are posted as errors instead of being thrown back into OkHttp's
            // dispatcher thread.
            NetClient.delivery.postError(request, error);
        }
    }
}
