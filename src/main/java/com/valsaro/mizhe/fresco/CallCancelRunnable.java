/*
 * Cancels the listener's network call when run, and discards any exception that cancel throws.
 */
package com.valsaro.mizhe.fresco;

final class CallCancelRunnable implements Runnable {
    final FetchCancellationListener callbacks;

    CallCancelRunnable(FetchCancellationListener callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public final void run() {
        try {
            callbacks.call.cancel();
        } catch (Exception ignored) {
        }
    }
}
