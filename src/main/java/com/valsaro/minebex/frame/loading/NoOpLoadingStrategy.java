/*
 * Loading strategy whose four callbacks all do nothing; the fallback for requests without loading
 * feedback.
 */
package com.valsaro.minebex.frame.loading;

final class NoOpLoadingStrategy extends LoadingStrategy {
    @Override
    public final void start() {
    }

    @Override
    public final void finish() {
    }

    @Override
    public final void onSuccess(Object data) {
    }

    @Override
    public final void onError() {
    }
}
