/*
 * Callbacks a request delivers: its data on success, its error, and its completion.
 */
package com.valsaro.minebex.callback;

/**
 * 快速通用的网络请求库，功能如下：
 * 1、支持多个Request并发请求、请求取消
 * 2、处理请求Loading过程（etc,DialogLoadingStrategy）
 * 3、处理请求成功回调（注解反射调用/直接回调），任务结束回调
 */
public interface RequestListener<T> {
    void onSuccess(T data);

    void onComplete();

    void onError(Exception e);
}
