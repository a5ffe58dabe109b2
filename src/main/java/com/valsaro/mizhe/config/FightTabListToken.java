/*
 * Captures List<FightTab> as a full generic type for Gson, which cannot see a list's element type
 * from List.class alone.
 */
package com.valsaro.mizhe.config;

import com.google.gson.reflect.TypeToken;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.module.pintuan.model.FightTab;

import java.util.List;

/**
 * TypeToken reads back the type argument written in this extends clause by reflection.
 */
final class FightTabListToken extends TypeToken<List<FightTab>> {
    final ConfigManager configManager;

    FightTabListToken(ConfigManager configManager) {
        this.configManager = configManager;
        // Never runs; only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
