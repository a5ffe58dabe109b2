/*
 * Receives the start and end of the PageNode it is registered for.
 */
package com.valsaro.minebex.analyse;

/**
 * 一个监听器，监听某个指定Page的生命周期。
 */
public interface PageLifecycleListener {

    void onPageStart(PageNode child);

    void onPageEnd(PageNode child);
}
