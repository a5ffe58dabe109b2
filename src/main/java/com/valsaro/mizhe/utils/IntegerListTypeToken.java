/*
 * Gson type token for List<Integer>, used by AdsDraweeView to parse a hotspot rectangle.
 * Subclassing TypeToken keeps the generic element type available at runtime.
 */
package com.valsaro.mizhe.utils;

import com.google.gson.reflect.TypeToken;
import com.valsaro.android.nuwa.Hack;

import java.util.List;

final class IntegerListTypeToken extends TypeToken<List<Integer>> {

    final AdsDraweeView adsView;

    IntegerListTypeToken(AdsDraweeView adsView) {
        super();
        this.adsView = adsView;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
