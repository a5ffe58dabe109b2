/*
 * Maps each MizheAdsManager.AdsType ordinal to a case number once, when the class loads; only
 * MineBottomAds gets 1, and every other ordinal keeps the int array default of 0.
 */
package com.valsaro.mizhe.fragment;

import com.valsaro.mizhe.ads.MizheAdsManager;

final class AdsTypeSwitchMap {
    // maps AdsType ordinals to switch case labels
    static final int[] ADS_TYPE_CASES = new int[MizheAdsManager.AdsType.values().length];

    static {
        try {
            ADS_TYPE_CASES[MizheAdsManager.AdsType.MineBottomAds.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
    }
}
