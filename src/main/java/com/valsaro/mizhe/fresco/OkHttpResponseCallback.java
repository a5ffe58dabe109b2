/*
 * Bridges an OkHttp call's asynchronous result into Fresco's NetworkFetcher callback. For every
 * response it stamps the response time into the shared fetch state. A 2xx response then hands the
 * body stream and its length to the consumer. A non-2xx status, a transport failure or an
 * exception while streaming is routed through OkHttpNetworkFetcher.handleFailure together with the
 * call.
 */
package com.valsaro.mizhe.fresco;

import android.os.SystemClock;

import com.facebook.common.logging.FLog;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

final class OkHttpResponseCallback implements Callback {
    final OkHttpNetworkFetcher fetcher;
    final Call call;
    final OkHttpNetworkFetcher.FetchState fetchState;
    final NetworkFetcher.Callback consumer;

    OkHttpResponseCallback(
            OkHttpNetworkFetcher fetcher,
            OkHttpNetworkFetcher.FetchState fetchState,
            Call call, NetworkFetcher.Callback consumer) {
        this.fetcher = fetcher;
        this.fetchState = fetchState;
        this.call = call;
        this.consumer = consumer;
    }

    @Override
    public final void onResponse(Response response) {
        fetchState.responseTime = SystemClock.elapsedRealtime();
        // A non-2xx status goes to the failure path; its body is closed unread.
        if (!response.isSuccessful()) {
            try {
                response.body().close();
            } catch (Exception e) {
                FLog.w("OkHttpNetworkFetchProducer", "Exception when closing response body", e);
            }
            OkHttpNetworkFetcher
                    .handleFailure(call, new IOException("Unexpected HTTP code " + response), consumer);
            return;
        }
        ResponseBody body = response.body();
        try {
            long contentLength = body.contentLength();
            // OkHttp reports an unknown length as -1, which is passed to the consumer as 0.
            if (contentLength < 0) {
                contentLength = 0;
            }
            // The body is closed in the finally block as soon as this call returns, so the
            // consumer must read the stream fully inside onResponse.
            consumer.onResponse(body.byteStream(), (int) contentLength);
        } catch (Exception e) {
            OkHttpNetworkFetcher.handleFailure(call, e, consumer);
        } finally {
            try {
                body.close();
            } catch (Exception e) {
                FLog.w("OkHttpNetworkFetchProducer", "Exception when closing response body", e);
            }
        }
    }

    @Override
    public final void onFailure(Request request, IOException e) {
        OkHttpNetworkFetcher.handleFailure(call, e, consumer);
    }
}
