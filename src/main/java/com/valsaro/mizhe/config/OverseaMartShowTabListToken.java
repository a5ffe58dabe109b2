package com.valsaro.mizhe.config;

import com.google.gson.reflect.TypeToken;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.MartShowTab;

import java.util.List;

/**
 * Same List<MartShowTab> as the other MartShow tokens; getOverseTabs reads its default oversea
 * tabs with it.
 */
final class OverseaMartShowTabListToken extends TypeToken<List<MartShowTab>> {
    final ConfigManager configManager;

    OverseaMartShowTabListToken(ConfigManager configManager) {
        this.configManager = configManager;
        // Never runs; only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
