/*
 * Gives Gson the complete List<FreeShipTab> type, so a JSON array becomes FreeShipTab objects
 * rather than generic maps.
 */
package com.valsaro.mizhe.config;

import com.google.gson.reflect.TypeToken;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.FreeShipTab;

import java.util.List;

/**
 * Its element type FreeShipTab matches MizheConfig.freeShipTabs.
 */
final class FreeShipTabListToken extends TypeToken<List<FreeShipTab>> {
    final ConfigManager configManager;

    FreeShipTabListToken(ConfigManager configManager) {
        this.configManager = configManager;
        // Never runs; only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
