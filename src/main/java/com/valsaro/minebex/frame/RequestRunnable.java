/*
 * Runs a posted request: replaces its listener with a RequestCallback and enqueues it on NetClient
 * when it is a NetRequest; other Request2 types get only the callback.
 */
package com.valsaro.minebex.frame;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.frame.loading.LoadingStrategy;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.netlibrary.NetRequest;

final class RequestRunnable implements Runnable {
    final RequestManager.RequestManagerImpl manager;
    final Request2 request;
    final RequestListener listener;
    final LoadingStrategy loadingStrategy;
    final String tag;

    RequestRunnable(RequestManager.RequestManagerImpl manager, Request2 request, LoadingStrategy loadingStrategy, String tag, RequestListener listener) {
        this.manager = manager;
        this.request = request;
        this.loadingStrategy = loadingStrategy;
        this.tag = tag;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // The callback is set before enqueueing so responses reach it; the caller's listener
        // survives in the listener field, which the callback forwards to.
        request.setRequestListener(new RequestCallback(this));

        if (request instanceof NetRequest) {
            NetClient.enqueue2((NetRequest) request);
        }
    }
}
