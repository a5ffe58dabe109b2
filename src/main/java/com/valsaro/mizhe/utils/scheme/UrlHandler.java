/*
 * Base for one link of the URL chain: matches says whether the handler applies, and handle acts,
 * returning true when the URL is consumed.
 */
package com.valsaro.mizhe.utils.scheme;

import android.app.Activity;

import com.valsaro.android.nuwa.Hack;

public abstract class UrlHandler {

    public UrlHandler() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public abstract boolean matches(String url);

    /**
     * 需要处理的页面进行处理
     *
     * @return 是否需要拦截
     */
    public abstract boolean handle(String url, Activity activity);
}
