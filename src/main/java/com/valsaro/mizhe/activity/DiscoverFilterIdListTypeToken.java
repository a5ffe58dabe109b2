/*
 * Gives Gson the generic type ArrayList of Integer through a TypeToken subclass, so the discover
 * filter's integer id list parses with its element type intact.
 */
package com.valsaro.mizhe.activity;

import com.google.gson.reflect.TypeToken;
import com.valsaro.android.nuwa.Hack;

import java.util.ArrayList;

final class DiscoverFilterIdListTypeToken extends TypeToken<ArrayList<Integer>> {
    final DiscoverFilterActivity discoverFilterActivity;

    DiscoverFilterIdListTypeToken(DiscoverFilterActivity discoverFilterActivity) {
        this.discoverFilterActivity = discoverFilterActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
