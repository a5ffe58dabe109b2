/*
 * Routes one request's results back to the screen and the caller. Each callback first updates the
 * request's loading strategy, then the caller's own listener. It then searches the public methods
 * of the manager's RequestUi for one with the matching annotation: MethodLabel for success,
 * MethodAlias for error, MethodTag for completion. That method's name must equal the request's
 * callback annotation name, and the first match is invoked by reflection. All state comes from the
 * wrapped RequestRunnable, whose request map is shared with the manager.
 */
package com.valsaro.minebex.frame;

import android.text.TextUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.frame.annotation.MethodAlias;
import com.valsaro.minebex.frame.annotation.MethodLabel;
import com.valsaro.minebex.frame.annotation.MethodTag;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class RequestCallback implements RequestListener {
    final RequestRunnable runnable;

    RequestCallback(RequestRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void onComplete() {
        // Loading UI is finished before the request is removed from the manager's map, so
        // DialogLoadingStrategy still sees this request when deciding whether to dismiss its
        // dialog.
        runnable.loadingStrategy.finish();

        PullToRefreshBase adapterView = runnable.manager.ui != null
                ? runnable.manager.ui.getRefreshView() : null;
        if (adapterView != null) {
            adapterView.onRefreshComplete();
        }

        // remove completed request
        runnable.manager.requests.remove(runnable.tag);

        // call user setRequestListener method
        if (runnable.listener != null) {
            runnable.listener.onComplete();
        }
        // and optional annotation method
        if (runnable.manager.ui != null) {
            RequestUi ui = runnable.manager.ui;
            Request2 request = runnable.request;
            try {
                // getMethods covers public methods, inherited ones included; only the first whose
                // MethodTag name matches is invoked, with no arguments, and any reflection failure
                // is swallowed.
                for (Method method : ui.getClass().getMethods()) {
                    if (method.isAnnotationPresent(MethodTag.class)
                            && TextUtils.equals(method.getAnnotation(MethodTag.class).name(),
                            request.getCallBackAnnotation())) {
                        method.invoke(ui);
                        return;
                    }
                }
            } catch (Exception e) {
                // the annotated callback is optional, failures are ignored
            }
        }
    }

    @Override
    public final void onSuccess(Object data) {
        // call user setRequestListener method
        if (runnable.listener != null && data != null) {
            runnable.listener.onSuccess(data);
        }
        // The strategy gets the data even when it is null, while the listener and annotated method
        // are skipped; EmptyStateStrategy relies on a null to show its empty state.
        runnable.loadingStrategy.onSuccess(data);

        // and optional annotation method
        if (runnable.manager.ui != null && data != null) {
            RequestUi ui = runnable.manager.ui;
            Request2 request = runnable.request;
            try {
                for (Method method : ui.getClass().getMethods()) {
                    if (method.isAnnotationPresent(MethodLabel.class)
                            && TextUtils.equals(method.getAnnotation(MethodLabel.class).name(),
                            request.getCallBackAnnotation())) {
                        // The annotated method needs one parameter the data can be passed to; a
                        // mismatch throws IllegalArgumentException, which the catch below ignores.
                        method.invoke(ui, data);
                        return;
                    }
                }
            } catch (Exception e) {
                // the annotated callback is optional; a mismatch is ignored, but its own failure is not
                if (e instanceof InvocationTargetException) {
                    // An exception thrown inside the annotated method arrives wrapped in
                    // InvocationTargetException and is rethrown, its cause inside a
                    // RuntimeException, so it is not lost.
                    throw new RuntimeException(e.getCause());
                }
            }
        }
    }

    @Override
    public final void onError(Exception e) {
        runnable.loadingStrategy.onError();

        // call user setRequestListener method
        if (runnable.listener != null) {
            runnable.listener.onError(e);
        }

        // and optional annotation method
        if (runnable.manager.ui != null) {
            // RequestUi.onError runs for every error, before and in addition to any MethodAlias
            // method, which receives the exception as its argument.
            runnable.manager.ui.onError(e);
            RequestUi ui = runnable.manager.ui;
            Request2 request = runnable.request;
            try {
                for (Method method : ui.getClass().getMethods()) {
                    if (method.isAnnotationPresent(MethodAlias.class)
                            && TextUtils.equals(method.getAnnotation(MethodAlias.class).name(),
                            request.getCallBackAnnotation())) {
                        method.invoke(ui, e);
                        return;
                    }
                }
            } catch (Exception e1) {
                // the annotated callback is optional, failures are ignored
            }
        }
    }
}
