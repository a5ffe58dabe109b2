/*
 * Page-supplied listeners; PageBinder.bind scans fields only when this returns null.
 */
package com.valsaro.minebex.analyse;

import java.util.List;

/**
 * 提供某个组件的 Listener Collection。
 */
public interface PageListenerProvider {

    List<PageLifecycleListener> getPageListener();
}
