/*
 * Singleton holding, for each PageNode, the lifecycle listeners that PageBinder adds; keys are
 * weak, so a node's list goes once the node is unreachable.
 */
package com.valsaro.minebex.analyse;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 注册某个Page的Listener Collection
 */
public final class PageListenerRegistry {
    private static PageListenerRegistry instance = new PageListenerRegistry();
    Map<PageNode, List<PageLifecycleListener>> listeners;

    public static PageListenerRegistry getInstance() {
        return instance;
    }

    private PageListenerRegistry() {
        this.listeners = new WeakHashMap<>();
    }

    public final void addListener(PageNode pageNode, PageLifecycleListener listener) {
        List<PageLifecycleListener> listenerList = listeners.get(pageNode);
        if (listenerList == null) {
            listenerList = new LinkedList<>();
        }
        listenerList.add(listener);
        // Storing the list is needed on the first add, when the new list is in no map yet; adding
        // the same listener twice keeps both entries.
        listeners.put(pageNode, listenerList);
    }


}
