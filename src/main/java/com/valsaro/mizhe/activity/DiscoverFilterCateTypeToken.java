/*
 * Gives Gson the generic type List of FilterCate through a TypeToken subclass, so the discover
 * filter categories parse with their element type kept.
 */
package com.valsaro.mizhe.activity;

import com.google.gson.reflect.TypeToken;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.FilterCate;

import java.util.List;

final class DiscoverFilterCateTypeToken extends TypeToken<List<FilterCate>> {
    final DiscoverFilterActivity discoverFilterActivity;

    DiscoverFilterCateTypeToken(DiscoverFilterActivity discoverFilterActivity) {
        this.discoverFilterActivity = discoverFilterActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
