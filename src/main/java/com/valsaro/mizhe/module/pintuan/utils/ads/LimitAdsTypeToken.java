/*
 * Gson type token for List<LimitItemAds>, so JSON can be parsed into a typed list even though
 * generics are erased at runtime.
 */
package com.valsaro.mizhe.module.pintuan.utils.ads;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class LimitAdsTypeToken extends TypeToken<List<PtLimitAdsHolder.LimitItemAds>> {
    final PtLimitAdsHolder holder;


    LimitAdsTypeToken(PtLimitAdsHolder holder) {
        this.holder = holder;
    }
}
