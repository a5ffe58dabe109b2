/*
 * Captures the generic type List<MartShowTab> so Gson can rebuild a typed list from a JSON array
 * despite type erasure.
 */
package com.valsaro.mizhe.config;

import com.google.gson.reflect.TypeToken;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.MartShowTab;

import java.util.List;

/**
 * Describes the same list type as MartShowTabListToken, so getType() here returns
 * List<MartShowTab>.
 */
final class ExposeMartShowTabListToken extends TypeToken<List<MartShowTab>> {
    final ConfigManager configManager;

    ExposeMartShowTabListToken(ConfigManager configManager) {
        this.configManager = configManager;
        // Never runs; only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
