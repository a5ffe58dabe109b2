/*
 * Turns page lifecycle calls from annotated Activities and Fragments into analytics events. The
 * enter calls build or reuse a PageNode for the page and bind it through PageBinder. onPageStart
 * and onPageEnd then look that node up, update its counters and notify listeners from
 * PageListenerRegistry, and for root nodes only they send page_start and page_end through
 * AnalyticsManager. PageTracker supplies the current and previous nodes used for source_kv, and
 * onPageDestroy drops the page's listeners.
 */
package com.valsaro.minebex.analyse;

import android.app.Activity;
import android.net.TrafficStats;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.minebex.android.hbrouter.RouterParams;
import com.minebex.common.analyse.AnalyticsManager;
import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.minebex.analyse.annotation.FragmentTrack;
import com.valsaro.minebex.analyse.annotation.TrackField;
import com.valsaro.minebex.analyse.annotation.TrackedFragment;
import com.valsaro.minebex.analyse.superclass.AnalyseActivity;
import com.valsaro.minebex.analyse.superclass.AnalyseFragment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 页面统计入口。统计数据传递到功能组件。
 *
 */
public final class AnalyseTracker {
    private PageBinder pageBinder;
    private PageListenerRegistry listenerRegistry;
    private PageTracker pageTracker;

    private static AnalyseTracker instance = new AnalyseTracker();

    public static AnalyseTracker getInstance() {
        return instance;
    }

    private AnalyseTracker() {
        pageBinder = PageBinder.getInstance();
        listenerRegistry = PageListenerRegistry.getInstance();
        pageTracker = PageTracker.getInstance();
    }

    /**
     * Activity创建时触发，分析构建PageInfo。
     */
    public final void onActivityEnter(Activity activity) {
        if (hasPageAnnotation(activity)) {
            buildPageInfo(activity);
        }
    }

    /**
     * Fragment创建时触发
     */
    public final void onFragmentEnter(Fragment fragment) {
        // There are three cases. An AnalyticsPage fragment becomes its own page, a FragmentTrack
        // fragment becomes a child node of its parent page named after its tab, and a
        // TrackedFragment is given its parent's node. A fragment with none of these annotations
        // gets no node.
        if (hasPageAnnotation(fragment)) {
            buildPageInfo(fragment);
        } else if (hasFragmentAnnotation(fragment)) {
            PageNode node = pageBinder.getPageInfo(fragment);

            // Reusing an existing node keeps its counters across re-entry. A new child node needs
            // a parent page that is already bound; otherwise the fragment stays untracked.
            if (node == null) {
                PageNode parentNode = findParentPage(fragment);

                if (parentNode == null) {
                    return;
                }

                node = new PageNode(parentNode);
            }

            // The cast means every FragmentTrack fragment must be an AnalyseFragment. Its tab is
            // set by the pager adapters, and an empty tab becomes "unknow_tab".
            String tab = ((AnalyseFragment) fragment).getTab();
            node.pageName = TextUtils.isEmpty(tab) ? "unknow_tab" : tab;
            pageBinder.bind(fragment, node);
        } else if (fragment.getClass().isAnnotationPresent(TrackedFragment.class)) {
            PageNode parentNode = findParentPage(fragment);

            if (parentNode != null) {
                pageBinder.putPageInfo(fragment, parentNode);
            }
        }
    }

    /**
     * 创建PageInfo，会保存当前页面的一些信息，譬如参数。供功能组件统计之用。
     *
     * @param active Activity或者Fragment
     */
    private void buildPageInfo(Object active) {
        // An existing node is updated rather than replaced, so viewCount and totals survive a
        // second enter.
        PageNode node = pageBinder.getPageInfo(active);
        if (node == null) {
            node = new PageNode();
        }

        AnalyticsPage annotation = active.getClass().getAnnotation(AnalyticsPage.class);
        node.pageName = pageNameOf(annotation);
        // Reporting needs reportEnabled, enabled and enable all true and ignore false; if any one
        // of them is off, reporting is disabled.
        node.reportEnabled = annotation.reportEnabled() && annotation.enabled() && annotation.enable()
                && !annotation.ignore();
        try {
            // The router comes from the first entry of an activity's router list, or for a
            // fragment from its analyse_target argument. A missing or empty value leaves router
            // unchanged, and any error here is printed without stopping the node from being bound.
            if (active instanceof AnalyseActivity) {
                List<String> routerList = RouterParams.getRouterList(active);
                if (routerList != null && routerList.size() > 0) {
                    node.router = ((AnalyseActivity) active).getRouter(routerList, 0);
                }
            } else if (active instanceof AnalyseFragment) {
                AnalyseFragment fragment = (AnalyseFragment) active;
                Bundle bundle = fragment.getArguments();
                if (bundle != null) {
                    String targetUrl = bundle.getString("analyse_target", null);
                    if (!TextUtils.isEmpty(targetUrl)) {
                        node.router = targetUrl;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        collectAnnotatedFields(active, node, annotation);
        pageBinder.bind(active, node);
    }

    /**
     * 收集Page被TrackField标注过的参数。
     *
     * @param active     Activity或者Fragment
     * @param node       PageInfo，承载参数
     * @param annotation 页面注解
     */
    public static void collectAnnotatedFields(Object active, PageNode node,
                                              AnalyticsPage annotation) {
        // Only fields declared on the concrete class are read, not inherited ones. The key is
        // TrackField.key() when it is non-empty and name() otherwise. String.valueOf turns a null
        // field into "null", and a field that fails to read is skipped.
        if (annotation.collectFields()) {
            Field[] fields = active.getClass().getDeclaredFields();
            for (Field field : fields) {
                if (field.isAnnotationPresent(TrackField.class)) {
                    field.setAccessible(true);
                    try {
                        TrackField ft = field.getAnnotation(TrackField.class);
                        String key = ft.key().length() > 0 ? ft.key() : ft.name();
                        String value = String.valueOf(field.get(active));

                        node.params.put(key, value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Pages give their name under one of several element names; the first one set is used.
     */
    private static String pageNameOf(AnalyticsPage annotation) {
        // Names are checked in this order: pageName, value, name, title, page. If all of them are
        // empty, the result is the empty string.
        for (String name : new String[]{annotation.pageName(), annotation.value(), annotation.name(),
                annotation.title(), annotation.page()}) {
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        return "";
    }

    private PageNode findParentPage(Fragment fragment) {
        PageNode parentNode = null;

        // A nested fragment uses its parent fragment's node, and only a top-level fragment looks
        // at its Activity. The result is null when that parent has no bound node.
        if (fragment.getParentFragment() != null) {
            parentNode = pageBinder.getPageInfo(fragment.getParentFragment());
        } else if (fragment.getActivity() != null) {
            parentNode = pageBinder.getPageInfo(fragment.getActivity());
        }

        return parentNode;
    }

    public final void onPageStart(Object active) {
        PageNode node = pageBinder.getPageInfo(active);

        if (node != null) {
            // A TrackedFragment class carries neither annotation, so for such a fragment the
            // counters and events below are skipped and only the listeners run.
            boolean enabled = hasPageAnnotation(active) || hasFragmentAnnotation(active);

            /* 1. 记录流量；2. 记录内存合计使用量；3. 统计访问量 */
            long tc = -1;
            if (enabled) {
                tc = pageTracker.onPageStart(node);

                final int uid = android.os.Process.myUid();

                // Sent and received byte counts for this app's uid are saved in slots 1 and 2.
                // onPageEnd subtracts them, so it must follow this call for the same node;
                // otherwise the whole cumulative count is added.
                node.trafficSnapshot[1] = TrafficStats.getUidTxBytes(uid);
                node.trafficSnapshot[2] = TrafficStats.getUidRxBytes(uid);

                // count is read before the increment, so the first start reports __count 0 and the
                // second reports 1.
                int count = node.viewCount;
                // 仅首次进入时记录内存使用量
                if (node.viewCount == 0) {
                    node.totals[3] = 1;
                    node.totals[4] = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
                }

                node.totals[5] += 1;
                node.viewCount++;

                // Only a root node (depth 0) sends page_start; child tab nodes only update
                // counters. tc is added only when PageTracker returned something other than -1.
                if (node.isRoot()) {
                    final Map<String, Object> map = node.toParams();
                    fillSourceKv(PageTracker.getInstance().findPrevious(node), map);

                    if (tc != -1) {
                        map.put("tc", tc);
                    }
                    map.put("__count", count);

                    AnalyticsManager.peekInstance().trackEvent("page_start", map);
                }
            }

            // 监听器的回调
            List<PageLifecycleListener> listenerList = listenerRegistry.listeners.get(node);
            if (listenerList != null) {
                for (PageLifecycleListener listener : listenerList) {
                    listener.onPageStart(node);
                }
            }
        }
    }

    public static void fillSourceKv(PageNode previous, Map<String, Object> map) {
        if (previous != null) {
            map.put("source_kv", previous.toParams());
        }
    }

    public final void onPageEnd(Object active) {
        PageNode node = pageBinder.getPageInfo(active);

        if (node != null) {
            boolean enabled = hasPageAnnotation(active) || hasFragmentAnnotation(active);

            // 监听器的回调
            List<PageLifecycleListener> listenerList = listenerRegistry.listeners.get(node);
            // Here listeners run before the totals are updated, the reverse of onPageStart.
            // ListExposureTracker reports list_show from this callback.
            if (listenerList != null) {
                for (PageLifecycleListener listener : listenerList) {
                    listener.onPageEnd(node);
                }
            }

            /* 1. 累积总页面时长；2. 记录流量 */
            if (enabled) {
                PageNode tempNode = PageTracker.getInstance().findPrevious(node);

                long duration = pageTracker.onPageEnd(node);
                node.totals[0] += duration;

                final int uid = android.os.Process.myUid();
                // This adds the bytes moved since onPageStart; for example, a snapshot of 1000 and
                // a current count of 1500 add 500 to totals[1].
                node.totals[1] += TrafficStats.getUidTxBytes(uid) - node.trafficSnapshot[1];
                node.totals[2] += TrafficStats.getUidRxBytes(uid) - node.trafficSnapshot[2];

                Map<String, Object> map = node.toParams();
                if (node.isRoot()) {
                    // tp is sent only for a positive duration; a zero or negative duration is left
                    // out.
                    if (duration > 0) {
                        map.put("tp", duration);
                    }

                    fillSourceKv(tempNode, map);
                    AnalyticsManager.peekInstance().trackEvent("page_end", map);
                }
            }
        }
    }

    /**
     * 移除绑定在页面上的事件监听器
     */
    public final void onPageDestroy(Object active) {
        PageNode node = pageBinder.getPageInfo(active);
        PageListenerRegistry registry = listenerRegistry;
        if (node != null) {
            // Listeners are keyed by node. The node itself stays bound, and its counters are kept.
            registry.listeners.remove(node);
        }
    }

    /**
     * 非动作（自然）统计事件
     */
    public final void trackEvent(Object active, String tag, Map map) {
        PageNode node;
        // A null page means the node that PageTracker reports as current.
        if (active == null) {
            node = pageTracker.getCurrent();
        } else {
            node = pageBinder.getPageInfo(active);
        }

        if (map == null) {
            map = new HashMap();
        }

        // Page params are written after the caller's entries, so page keys such as page and router
        // replace caller values with the same name.
        if (node != null) {
            map.putAll(node.toParams()); //由于自然统计相对于页面信息，补充到 map 中
        }
        AnalyticsManager.peekInstance().trackEventInstant(tag, map);
    }

    /**
     * 广告点击统计
     */
    public final void trackAdClick(Map map) {
        PageNode node = pageTracker.getCurrent();
        if (map == null) {
            map = new HashMap();
        }

        if (node != null) {
            Map pageParams = node.toParams();
            // Unlike trackEvent, the caller's keys win here, and page params only fill keys the
            // map lacks.
            for (Object key : pageParams.keySet()) {
                if (!map.containsKey(key)) {
                    map.put(key, pageParams.get(key));
                }
            }
        }

        // A missing tab falls back to the tab last reported by any ViewPagerAnalyzer. e_name is
        // always present, possibly as null.
        if (!map.containsKey("tab")) {
            map.put("tab", ViewPagerAnalyzer.sTab);
        }

        if (!map.containsKey("e_name")) {
            map.put("e_name", null);
        }
        AnalyticsManager.peekInstance().trackEvent("ad_click", map);
    }

    /**
     * 是否是监测页面
     */
    public static boolean hasPageAnnotation(Object active) {
        return active.getClass().isAnnotationPresent(AnalyticsPage.class);
    }

    private static boolean hasFragmentAnnotation(Object active) {
        return active.getClass().isAnnotationPresent(FragmentTrack.class);
    }

    public final String getTopPageName(Object active) {
        if (pageBinder.getPageInfo(active) != null) {
            PageNode node = pageBinder.getPageInfo(active);
            // This walks up until it reaches a depth-0 node, and a non-root node without a parent
            // yields null.
            while (!node.isRoot()) {
                if (node.parent == null) {
                    return null;
                }
                node = node.parent;
            }
            return node.pageName;
        }
        return null;
    }

    /**
     * 获取子页面名称，根页面返回 null
     */
    public final String getPageName(Object object) {
        String pageName = null;
        if (pageBinder.getPageInfo(object) != null) {
            PageNode node = pageBinder.getPageInfo(object);
            if (node.depth > 0) {
                pageName = node.pageName;
            }
        }

        return pageName;
    }
}
