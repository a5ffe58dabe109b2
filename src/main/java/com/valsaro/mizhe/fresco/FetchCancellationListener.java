/*
 * Cancels an in-flight network call when Fresco's producer context asks for cancellation.
 */
package com.valsaro.mizhe.fresco;

import android.os.Looper;

import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks;
import com.squareup.okhttp.Call;

final class FetchCancellationListener extends BaseProducerContextCallbacks {
    final OkHttpNetworkFetcher fetcher;
    final Call call;

    FetchCancellationListener(OkHttpNetworkFetcher fetcher, Call call) {
        super();
        this.fetcher = fetcher;
        this.call = call;
    }

    @Override
    public final void onCancellationRequested() {
        // Off the main thread the call is cancelled directly; on the main thread the cancel is
        // handed to the fetcher's executor so it runs elsewhere.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            call.cancel();
        } else {
            fetcher.executor.execute(new CallCancelRunnable(this));
        }
    }
}
