/*
 * Links analytics page objects, and the components and list views they hold, to a PageNode, and
 * registers lifecycle listeners for that node. bind first maps the page itself. It then maps
 * either the components the page supplies or the PageComponent values found in its declared
 * fields. Last, it registers either the listeners the page supplies or exposure trackers built for
 * its pull-to-refresh list fields. The object-to-node map lives in a process-wide singleton, so
 * getPageInfo can later resolve any bound object, including a component, to its page's node.
 */
package com.valsaro.minebex.analyse;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class PageBinder {
    private static PageBinder instance = new PageBinder();
    /**
     * Weak keys: an entry disappears once its page or component object is otherwise unreachable.
     * Keys are matched by equals and hashCode, and a later put replaces the node for the same key.
     */
    private Map<Object, PageNode> pageInfos;

    public static PageBinder getInstance() {
        return instance;
    }

    private PageBinder() {
        pageInfos = new WeakHashMap<>();
    }

    /**
     * 绑定 AnalysePage 与 PageNode
     *
     * 如果页面本身 implements PageComponentProvider，返回它的子Component列表，那么这些子Component直接绑定到本页面的 PageNode。
     * 否则，遍历页面中声明的所有 PageComponent 字段，将它们绑定到本页面的 PageNode。
     *
     * 如果页面本身 implements PageListenerProvider，返回它的Listener列表，那么这些Listener注册到本页面的 PageNode。
     * 否则，为页面中声明的 AutoLoadMoreListView / PullToRefreshRecyclerView 字段注册曝光监听器。
     */
    public final void bind(Object bindTarget, PageNode currentPage) {
        putPageInfo(bindTarget, currentPage);
        PageNode pageInfo = instance.getPageInfo(bindTarget);

        //用于绑定子Component
        boolean findComponent = false;
        if (bindTarget instanceof PageComponentProvider) {
            List<PageComponent> components = ((PageComponentProvider) bindTarget).getPageComponents();
            if (components != null) {
                // An empty list or a null node stores nothing, yet findComponent still becomes
                // true, so only a null list falls through to the field scan.
                if (!components.isEmpty() && pageInfo != null) {
                    for (Object component : components) {
                        PageBinder.instance.putPageInfo(component, pageInfo);
                    }
                }
                findComponent = true;
            }
        }
        if (!findComponent) {
            // getDeclaredFields sees only fields declared by the runtime class itself, not
            // inherited ones, and matching is on the field's declared type, not on its current
            // value.
            Field[] fields = bindTarget.getClass().getDeclaredFields();
            for (Field field : fields) {
                if (PageComponent.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    try {
                        Object fvalue = field.get(bindTarget);
                        if (fvalue != null) {
                            PageBinder.instance.putPageInfo(fvalue, pageInfo);
                        }
                    } catch (Exception e) {
                        // A field that cannot be read is logged and skipped; the scan continues
                        // with the remaining fields.
                        e.printStackTrace();
                    }
                }
            }
        }


        //用于绑定子Listener
        boolean findListener = false;
        if (bindTarget instanceof PageListenerProvider) {
            List<PageLifecycleListener> listeners = ((PageListenerProvider) bindTarget).getPageListener();
            // Same rule as for components: a non-null list, even an empty one, replaces the field
            // scan below.
            if (listeners != null) {
                for (PageLifecycleListener listener : listeners) {
                    PageListenerRegistry.getInstance().addListener(pageInfo, listener);
                }
                findListener = true;
            }
        }

        if (!findListener) {
            Field[] fields = bindTarget.getClass().getDeclaredFields();
            for (Field field : fields) {
                // Each non-null list field gets a new tracker registered on the page's node;
                // binding the same page again appends another one.
                if (AutoLoadMoreListView.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    try {
                        AutoLoadMoreListView availableClass = (AutoLoadMoreListView) field.get(bindTarget);
                        if (availableClass != null) {
                            PageListenerRegistry.getInstance().addListener(pageInfo, new ListExposureTracker(availableClass));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (PullToRefreshRecyclerView.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    try {
                        PullToRefreshRecyclerView availableClass = (PullToRefreshRecyclerView) field.get(bindTarget);
                        if (availableClass != null) {
                            PageListenerRegistry.getInstance().addListener(pageInfo, new RecyclerExposureListener(availableClass));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }


        }
    }

    void putPageInfo(Object full, PageNode current) {
        pageInfos.put(full, current);
    }

    public final PageNode getPageInfo(Object full) {
        return pageInfos.get(full);
    }
}
