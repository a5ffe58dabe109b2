/*
 * Gson type token for HashMap<String, List<AdsMap>>, which parseAds uses to decode typed ad data;
 * the manager field is only stored.
 */
package com.valsaro.mizhe.base.ads;

import com.google.gson.reflect.TypeToken;
import com.valsaro.mizhe.model.AdsMap;

import java.util.HashMap;
import java.util.List;

/**
     * 类型结构
     */
    final class AdsMapTypeToken extends TypeToken<HashMap<String, List<AdsMap>>> {
        final AdsManager manager;

        AdsMapTypeToken(AdsManager manager) {
            this.manager = manager;
        }
    }
