/*
 * Captures List<TenShopTab>, the type of MizheConfig.mTenShopTabs, so Gson can read that JSON
 * array with typed elements.
 */
package com.valsaro.mizhe.config;

import com.google.gson.reflect.TypeToken;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.TenShopTab;

import java.util.List;

/**
 * TypeToken resolves the type argument from this subclass declaration.
 */
final class TenShopTabListToken extends TypeToken<List<TenShopTab>> {
    final ConfigManager configManager;

    TenShopTabListToken(ConfigManager configManager) {
        this.configManager = configManager;
        // Never runs; only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
