package com.handmark.pulltorefresh.library.config;

import android.content.Context;

import com.handmark.pulltorefresh.library.internal.BaseLoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The app-wide choice of loading layout for every pull-to-refresh view, set once at start.
 */
public final class PtrConfig {

    private static final List<LoadingConfigImp> configs = new ArrayList<>();

    private PtrConfig() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static void initialize(Builder builder) {
        synchronized (configs) {
            configs.clear();
            configs.addAll(builder.configs);
        }
    }

    /**
     * The loading layout class for the screen that hosts a view, or null when none was set.
     */
    public static Class<? extends BaseLoadingLayout> getLoadingLayoutCls(Context context) {
        LoadingConfigImp config;
        synchronized (configs) {
            config = ConfigUtils.checkoutLayoutConfig(context, configs);
        }
        return config == null ? null : config.getLoadingLayoutCls();
    }

    public static final class Builder {
        final List<LoadingConfigImp> configs = new ArrayList<>();

        public Builder setLoadingLayoutCls(Class<? extends BaseLoadingLayout> cls) {
            configs.add(new LoadingConfigImp("", cls));
            return this;
        }
    }
}
