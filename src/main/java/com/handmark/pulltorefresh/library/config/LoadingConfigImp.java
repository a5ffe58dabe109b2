package com.handmark.pulltorefresh.library.config;

import com.handmark.pulltorefresh.library.internal.BaseLoadingLayout;

/**
 * The loading layout class used by the screens of one package (an empty package name matches
 * every screen); {@link ConfigUtils#checkoutLayoutConfig} picks the most specific one.
 */
public class LoadingConfigImp {

    private final String packageName;
    private final Class<? extends BaseLoadingLayout> loadingLayoutCls;

    public LoadingConfigImp(String packageName, Class<? extends BaseLoadingLayout> loadingLayoutCls) {
        this.packageName = packageName;
        this.loadingLayoutCls = loadingLayoutCls;
    }

    public String getPackageName() {
        return packageName;
    }

    public Class<? extends BaseLoadingLayout> getLoadingLayoutCls() {
        return loadingLayoutCls;
    }
}
