/*
 * Picks, from a list of loading configs, the one whose package name is the longest match inside
 * the package of the context's class, so the most specific config wins. It returns null when the
 * list is empty or nothing matches.
 */
package com.handmark.pulltorefresh.library.config;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ConfigUtils {

    public static LoadingConfigImp checkoutLayoutConfig(Context context, List<LoadingConfigImp> list) {
        LoadingConfigImp layoutConfig = null;
        String packageName = context.getClass().getPackage().getName();

        List<LoadingConfigImp> configs = new ArrayList<>();
        for (LoadingConfigImp config : list) {
            if (packageName.contains(config.getPackageName())) {
                configs.add(config);
            }
        }

        if (!configs.isEmpty()) {
            for (LoadingConfigImp config : configs) {
                if (layoutConfig == null) {
                    layoutConfig = config;
                    continue;
                }
                // The strict greater-than keeps the earliest of several equally long matches.
                if (config.getPackageName().length() > layoutConfig.getPackageName().length()) {
                    layoutConfig = config;
                }
            }
        }
        return layoutConfig;
    }
}
