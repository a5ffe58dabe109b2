/*
 * Fetches images for Fresco's pipeline with a given OkHttp client. fetch stamps the submit time,
 * sends one uncached GET, and registers a cancellation listener on the producer context before
 * enqueuing; the response callback then feeds the result back, with handleFailure telling
 * cancellation from failure. The three timestamps on FetchState give the timing figures returned
 * by getExtraMap.
 */
package com.valsaro.mizhe.fresco;

import android.os.SystemClock;

import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.BaseNetworkFetcher;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.facebook.imagepipeline.producers.ProducerContext;
import com.squareup.okhttp.CacheControl;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Fresco's network step through the app's own OkHttp client (its DNS, proxy and interceptors):
 * each image is one asynchronous GET, cancelled when the image request is, and the times it took
 * are reported with the result.
 */
public class OkHttpNetworkFetcher extends BaseNetworkFetcher<OkHttpNetworkFetcher.FetchState> {

    /**
     * Adds the three elapsedRealtime stamps, in milliseconds, that getExtraMap subtracts.
     */
    public static class FetchState extends com.facebook.imagepipeline.producers.FetchState {
        public long submitTime;
        public long responseTime;
        public long fetchCompleteTime;

        public FetchState(Consumer<EncodedImage> consumer, ProducerContext producerContext) {
            super(consumer, producerContext);
        }
    }

    private final OkHttpClient client;
    final Executor executor;

    public OkHttpNetworkFetcher(OkHttpClient client) {
        this.client = client;
        // The client's own dispatcher executor, so work run on it shares OkHttp's thread pool.
        this.executor = client.getDispatcher().getExecutorService();
    }

    @Override
    public FetchState createFetchState(Consumer<EncodedImage> consumer, ProducerContext context) {
        return new FetchState(consumer, context);
    }

    @Override
    public void fetch(FetchState fetchState, NetworkFetcher.Callback callback) {
        // elapsedRealtime is used so changes to the wall clock do not skew the times.
        fetchState.submitTime = SystemClock.elapsedRealtime();
        // Fresco keeps its own disk cache, so OkHttp stores nothing.
        Request request = new Request.Builder()
                .cacheControl(new CacheControl.Builder().noStore().build())
                .url(fetchState.getUri().toString())
                .get()
                .build();
        Call call = client.newCall(request);
        // Registered before enqueue so a cancellation at any point can reach the call.
        fetchState.getContext().addCallbacks(new FetchCancellationListener(this, call));
        call.enqueue(new OkHttpResponseCallback(this, fetchState, call, callback));
    }

    /** A cancelled call ends as a cancellation, anything else as a failure. */
    static void handleFailure(Call call, Exception e, NetworkFetcher.Callback callback) {
        // isCanceled tells a call stopped by the cancellation listener apart from a real error.
        if (call.isCanceled()) {
            callback.onCancellation();
        } else {
            callback.onFailure(e);
        }
    }

    @Override
    public void onFetchCompletion(FetchState fetchState, int byteSize) {
        // Stamped when the pipeline reports the bytes done, ending fetch_time and total_time.
        fetchState.fetchCompleteTime = SystemClock.elapsedRealtime();
    }

    @Override
    public Map<String, String> getExtraMap(FetchState fetchState, int byteSize) {
        Map<String, String> extraMap = new HashMap<>(4);
        // With submit 1000, response 1150 and completion 1400, queue_time is 150, fetch_time 250
        // and total_time 400.
        extraMap.put("queue_time", Long.toString(fetchState.responseTime - fetchState.submitTime));
        extraMap.put("fetch_time", Long.toString(fetchState.fetchCompleteTime - fetchState.responseTime));
        extraMap.put("total_time", Long.toString(fetchState.fetchCompleteTime - fetchState.submitTime));
        extraMap.put("image_size", Integer.toString(byteSize));
        return extraMap;
    }
}
