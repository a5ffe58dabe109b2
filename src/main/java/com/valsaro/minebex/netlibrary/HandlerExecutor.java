/*
 * Adapts an Android Handler to the Executor interface, so that ResponseDelivery's runnables run on
 * the handler's thread; NetClient passes a handler bound to the main looper.
 */
package com.valsaro.minebex.netlibrary;

import android.os.Handler;

import java.util.concurrent.Executor;

final class HandlerExecutor implements Executor {
    final Handler handler;
    final ResponseDelivery delivery;

    HandlerExecutor(ResponseDelivery delivery, Handler handler) {
        this.delivery = delivery;
        this.handler = handler;
    }

    @Override
    public final void execute(Runnable command) {
        // The command is queued and runs later on the handler's looper thread, not on the calling
        // thread.
        handler.post(command);
    }
}
