/*
 * Gives Gson the full generic type List of BrandCat through a TypeToken subclass, so the element
 * type is kept despite erasure.
 */
package com.valsaro.mizhe.activity;

import com.google.gson.reflect.TypeToken;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.BrandCat;

import java.util.List;

final class BrandFilterCatTypeToken extends TypeToken<List<BrandCat>> {
    final BrandFilterActivity brandFilterActivity;

    BrandFilterCatTypeToken(BrandFilterActivity brandFilterActivity) {
        this.brandFilterActivity = brandFilterActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
