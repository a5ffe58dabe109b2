/*
 * Captures List<HomeTab> for Gson, the element type shared by MizheConfig's home page, temai,
 * temai v2 and daogou tab lists.
 */
package com.valsaro.mizhe.config;

import com.google.gson.reflect.TypeToken;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.HomeTab;

import java.util.List;

/**
 * Yields the same type as TenyuanHomeTabListToken.
 */
final class HomeTabListToken extends TypeToken<List<HomeTab>> {
    final ConfigManager configManager;

    HomeTabListToken(ConfigManager configManager) {
        this.configManager = configManager;
        // Never runs; only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
