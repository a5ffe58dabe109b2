package com.valsaro.mizhe.utils.ads;

import android.app.Activity;

import com.valsaro.mizhe.model.AdsMap;

/**
 * The older screens' entry to ad clicks; every click goes through {@link AdsRouter}.
 */
public final class AdsClickHandler {

    private static final AdsClickHandler instance = new AdsClickHandler();

    private AdsClickHandler() {
    }

    public static AdsClickHandler getInstance() {
        return instance;
    }

    /** Opens what the ad points at; false when nothing could be opened. */
    public boolean handleClick(Activity activity, AdsMap adsMap, AdsRouter.AdsCallback callback) {
        return AdsRouter.handleAdClick(activity, adsMap, callback);
    }

    public boolean handle(Activity activity, AdsMap adsMap, AdsRouter.AdsCallback callback) {
        return AdsRouter.handleAdClick(activity, adsMap, callback);
    }
}
