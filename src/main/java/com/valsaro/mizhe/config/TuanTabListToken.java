/*
 * Captures List<TuanTab>, the type of MizheConfig.tuan_bottom_tabs, so Gson builds TuanTab
 * elements from a JSON array.
 */
package com.valsaro.mizhe.config;

import com.google.gson.reflect.TypeToken;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.TuanTab;

import java.util.List;

/**
 * TypeToken resolves the generic argument written in this extends clause.
 */
final class TuanTabListToken extends TypeToken<List<TuanTab>> {
    final ConfigManager configManager;

    TuanTabListToken(ConfigManager configManager) {
        this.configManager = configManager;
        // Never runs; only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
