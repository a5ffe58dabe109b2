/*
 * Gives Gson the generic type List of FilterBrand through a TypeToken subclass, so the discover
 * filter brands parse with their element type kept.
 */
package com.valsaro.mizhe.activity;

import com.google.gson.reflect.TypeToken;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.FilterBrand;

import java.util.List;

final class DiscoverFilterBrandTypeToken extends TypeToken<List<FilterBrand>> {
    final DiscoverFilterActivity discoverFilterActivity;

    DiscoverFilterBrandTypeToken(DiscoverFilterActivity discoverFilterActivity) {
        this.discoverFilterActivity = discoverFilterActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
