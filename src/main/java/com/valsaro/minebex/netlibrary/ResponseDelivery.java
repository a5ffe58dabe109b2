/*
 * Queues the outcome of a NetRequest onto a Handler's thread as a DeliveryRunnable; postResponse
 * and postError are shorthands for postResult with one side null. Each runnable reads the response
 * body in its constructor, on the posting thread, so the receiving thread only gets a finished
 * string.
 */
package com.valsaro.minebex.netlibrary;

import android.os.Handler;

import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.Executor;

/**
 * Delivers responses and errors.
 */
public final class ResponseDelivery {
    /** Used for posting responses, typically to the main thread. */
    private final Executor executor;

    public ResponseDelivery(final Handler handler) {
        executor = new HandlerExecutor(this, handler);
    }

    public final void postResult(NetRequest request, Response response, Exception error) {
        executor.execute(new ResponseDelivery.DeliveryRunnable(request, response, error));
    }

    public final void postResponse(NetRequest request, Response response) {
        postResult(request, response, null);
    }

    public final void postError(NetRequest request, Exception error) {
        postResult(request, null, error);
    }

    private final class DeliveryRunnable implements Runnable {
        private final NetRequest request;
        private final Response response;
        private String body;
        private final Exception error;

        /**
         * MessagePack bodies are converted to JSON text, so the receiver always gets a string.
         */
        public DeliveryRunnable(NetRequest request, final Response response, Exception error) {
            this.request = request;
            this.response = response;
            if (response != null)
                try {
                    if (request.useMsgPack) {
                        org.msgpack.core.MessageUnpacker unpacker = org.msgpack.core.MessagePack.newDefaultUnpacker(response.body().byteStream());
                        body = unpacker.unpackValue().toJson();
                        unpacker.close();
                    } else {
                        body = response.body().string();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    System.gc();
                    error = new ErrorTipException("您的手机内存不够啦，正在努力回收中...", e);
                }
            this.error = error;
        }

        @Override
        public final void run() {
            // A request already marked finished gets no callbacks, which also stops a second
            // delivery for the same request.
            if (request.isFinish())
                return;

            // Both present means a cache fallback: the error is delivered first, then the cached
            // response.
            if (error != null) {
                request.deliverError(error);
                if (response != null)
                    request.deliverResponse(response, body);
            } else if (response != null) {
                request.deliverResponse(response, body);
            }
            // Marked finished even when neither error nor response was present.
            request.finish();
        }
    }
}
