/*
 * Tracks requests by tag for one screen, starts each one's loading strategy and posts its
 * execution to a Handler, optionally after a delay. The request map is shared with the loading
 * strategies and with RequestCallback, which removes a request when it completes.
 */
package com.valsaro.minebex.frame;

import android.os.Handler;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.frame.loading.LoadingStrategy;

import java.util.HashMap;
import java.util.Map;

public interface RequestManager {

    final class RequestManagerImpl implements RequestManager {
        RequestUi ui;
        Map<String, Request2> requests;
        private int delayMs = 0;
        private Handler handler;
        private Runnable pendingTask;

        public RequestManagerImpl(RequestUi ui) {
            requests = new HashMap<>();
            // Must be constructed on a thread with a Looper, because a no-argument Handler binds
            // to it and posted runnables run there.
            handler = new Handler();
            this.ui = ui;
        }

        @Override
        public final <T> void sendRequest(Request2<T> request) {
            if (request == null)
                return;

            String tag = request.getTag();
            // Same tag: a finished request is replaced; an unfinished one is finished and replaced
            // if the new request asks to cancel the last, otherwise the new request is dropped.
            if (requests.containsKey(tag)) {
                if (requests.get(tag).isFinish()) {
                    // already finished, just put
                } else if (request.needCancelLast()) {
                    requests.get(tag).finish();
                } else {
                    return;
                }
            }

            requests.put(tag, request);

            RequestListener<T> listener = request.getRequestListener();
            // choose loading strategy
            LoadingStrategy loadingStrategy = LoadingStrategy.create(request, requests, ui);

            loadingStrategy.start();

            pendingTask = new RequestRunnable(this, request, loadingStrategy, tag, listener);
            handler.postDelayed(pendingTask, delayMs);
            // Reset after every post, so a delay applies to one send only.
            delayMs = 0;
        }

        @Override
        public final void cancelRequest(Request2 request) {
            try {
                request.finish();
                requests.remove(request.getTag());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public final void cancelAll() {
            try {
                for (Map.Entry<String, Request2> entry : requests.entrySet()) {
                    entry.getValue().finish();
                }
                requests.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // removeCallbacksAndMessages(null) drops every pending post on this Handler, not only
            // pendingTask; pendingTask is non-null once any request has been posted.
            if (pendingTask != null)
                handler.removeCallbacksAndMessages(null);
        }
    }

    <T> void sendRequest(Request2<T> request);

    void cancelRequest(Request2 request);

    void cancelAll();


}
