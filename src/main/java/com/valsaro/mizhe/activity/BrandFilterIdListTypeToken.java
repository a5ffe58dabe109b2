package com.valsaro.mizhe.activity;

import com.google.gson.reflect.TypeToken;
import com.valsaro.android.nuwa.Hack;

import java.util.ArrayList;

/**
 * Subclassing TypeToken keeps the generic ArrayList<Integer> type at runtime for Gson.
 */
final class BrandFilterIdListTypeToken extends TypeToken<ArrayList<Integer>> {
    final BrandFilterActivity brandFilterActivity;

    BrandFilterIdListTypeToken(BrandFilterActivity this$0) {
        this.brandFilterActivity = this$0;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
