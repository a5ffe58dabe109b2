package com.valsaro.mizhe.data;

/**
 * Asks the home screen to reload badges and ads.
 */
public class BadgeAndAdsReloadEvent {
}
