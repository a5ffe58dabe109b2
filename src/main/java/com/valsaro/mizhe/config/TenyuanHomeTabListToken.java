/*
 * Captures List<HomeTab> for Gson, and MizheConfig fills its mTenyuanTabs field of that type from
 * the daogou_tabs key.
 */
package com.valsaro.mizhe.config;

import com.google.gson.reflect.TypeToken;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.HomeTab;

import java.util.List;

/**
 * Yields the same type as HomeTabListToken.
 */
final class TenyuanHomeTabListToken extends TypeToken<List<HomeTab>> {
    final ConfigManager configManager;

    TenyuanHomeTabListToken(ConfigManager configManager) {
        this.configManager = configManager;
        // Never runs; only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
