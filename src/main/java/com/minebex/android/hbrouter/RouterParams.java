package com.minebex.android.hbrouter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's link routing settings: the scheme its routes use ("mizhe://target?...") and the
 * pages whose routes are not recorded. getRouterList gives the route that opened a page, for the
 * page statistics.
 */
public final class RouterParams {

    private static String scheme;
    private static final List<String> interceptClasses = new ArrayList<String>();

    private RouterParams() {
    }

    public static void init(String routerScheme) {
        scheme = routerScheme;
    }

    /** Pages whose class name contains one of these names keep no route. */
    public static void registerInterceptClasses(String[] classNames) {
        interceptClasses.addAll(Arrays.asList(classNames));
    }

    /**
     * The routes that opened the page: the link of its intent when it uses the app's scheme;
     * null for anything else.
     */
    public static List<String> getRouterList(Object page) {
        if (!(page instanceof Activity) || TextUtils.isEmpty(scheme)) {
            return null;
        }
        String name = page.getClass().getSimpleName();
        for (String intercepted : interceptClasses) {
            if (name.contains(intercepted)) {
                return null;
            }
        }
        Intent intent = ((Activity) page).getIntent();
        Uri data = intent == null ? null : intent.getData();
        if (data == null || !scheme.equals(data.getScheme())) {
            return null;
        }
        List<String> routes = new ArrayList<String>();
        routes.add(data.toString());
        return routes;
    }
}
