/*
 * Request tracked by tag: its listener, finish state, whether it cancels an unfinished same-tag
 * one, loading type and text, and annotated callback name.
 */
package com.valsaro.minebex.frame;

import com.valsaro.minebex.callback.RequestListener;

public interface Request2<T> {
    RequestListener<T> getRequestListener();

    Request2 setRequestListener(RequestListener<T> listener);

    void finish();

    boolean isFinish();

    // cancel last when new one coming
    boolean needCancelLast();

    String getTag();

    int getLoadingType();

    String getLoadingText();

    void setLoadingType(int type);

    String getCallBackAnnotation();
}
