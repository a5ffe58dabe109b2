/*
 * Callbacks through which a request reports a typed result, a failure, and its completion.
 */
package com.valsaro.mizhe.model.net.request;

public interface ApiRequestListener<T> {
    // 请求成功
    void onSuccess(T result);

    // 请求出错
    void onError(Exception e);

    // 请求完成
    void onComplete();
}
