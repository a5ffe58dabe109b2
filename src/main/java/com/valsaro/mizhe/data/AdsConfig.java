package com.valsaro.mizhe.data;

import com.valsaro.mizhe.ads.MizheAdsManager;

/**
 * Posted on the event bus when the ads of one slot are (re)loaded: enabled says the slot now has
 * ads to show.
 */
public class AdsConfig {
    public final MizheAdsManager.AdsType adsType;
    public final boolean enabled;

    public AdsConfig(MizheAdsManager.AdsType adsType, boolean enabled) {
        this.adsType = adsType;
        this.enabled = enabled;
    }
}
