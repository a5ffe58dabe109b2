/*
 * Gives Gson the generic type ArrayList of Integer through a TypeToken subclass, so the integer id
 * list parses with its element type intact.
 */
package com.valsaro.mizhe.activity;

import com.google.gson.reflect.TypeToken;
import com.valsaro.android.nuwa.Hack;

import java.util.ArrayList;

final class BrandFilterIdListTypeToken extends TypeToken<ArrayList<Integer>> {
    final BrandFilterActivity brandFilterActivity;

    BrandFilterIdListTypeToken(BrandFilterActivity brandFilterActivity) {
        this.brandFilterActivity = brandFilterActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
