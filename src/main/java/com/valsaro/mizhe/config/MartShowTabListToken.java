/*
 * Captures List<MartShowTab> so Gson can turn JSON arrays into MartShowTab elements instead of
 * untyped maps.
 */
package com.valsaro.mizhe.config;

import com.google.gson.reflect.TypeToken;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.MartShowTab;

import java.util.List;

/**
 * Matches the type of MizheConfig's martshow, martshow v2, oversea and tuan category lists.
 */
final class MartShowTabListToken extends TypeToken<List<MartShowTab>> {
    final ConfigManager configManager;

    MartShowTabListToken(ConfigManager configManager) {
        this.configManager = configManager;
        // Never runs; only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
