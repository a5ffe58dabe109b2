/*
 * Picks a Footer from the static footers map for the page this object is built for, then answers
 * load-completed and footer-view queries through it. Each constructor stores its page object and
 * calls findFooter once, and the result is kept in footer. Both public queries fall back to false
 * or null when no Footer matched.
 */
package com.valsaro.minebex;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 根据当前页面所在的包名查找对应的 Footer，用于判断当前是否加载完，并获取 footer view。
 */
public final class CompletedFooter {
    /**
     * Shared by every instance and keyed by a piece of package name. Lookup is a substring match,
     * so a key "minebex.home" would match the package "com.valsaro.minebex.home".
     */
    private static Map<String, Footer> footers = new HashMap<>();
    private Footer footer;

    private Context context;
    private Fragment fragment;

    public CompletedFooter(Context context) {
        this.context = context;
        footer = findFooter();
    }

    public CompletedFooter(Fragment fragment) {
        this.fragment = fragment;
        footer = findFooter();
    }

    /**
     * 根据当前页面获取相应的 Footer。
     */
    private Footer findFooter() {
        if (footer != null)
            return footer;

        String className;
        // A Fragment takes precedence over the context. A context that is not an Activity, such as
        // an application context, yields no Footer.
        if (fragment != null) {
            className = fragment.getClass().getPackage().getName();
        } else if (context instanceof Activity) {// 排除context不是activity的情况
            className = context.getClass().getPackage().getName();
        } else {
            return null;
        }

        if (!TextUtils.isEmpty(className)) {
            Iterator<String> iterator = footers.keySet().iterator();
            // The first key whose text occurs in the package name wins; when several keys match,
            // HashMap iteration order decides which one.
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (className.contains(key)) {
                    return footers.get(key);
                }
            }
        } else {
            Log.d("CompletedFooter", "activity class name get failed!");
        }
        return null;
    }

    /**
     * @return true to means current is load completed.
     */
    public final boolean isCompleted() {
        return footer != null && footer.isCompleted();
    }

    /**
     * @return the footer view.
     */
    public final View getFooterView() {
        return footer == null ? null : footer.getFooterView();
    }

    public interface Footer {
        /**
         * @return true to means current is load completed.
         */
        boolean isCompleted();

        /**
         * @return the footer view.
         */
        View getFooterView();
    }
}
