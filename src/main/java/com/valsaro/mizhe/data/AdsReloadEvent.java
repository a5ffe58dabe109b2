package com.valsaro.mizhe.data;

/**
 * Asks the home screen to load the ads again.
 */
public class AdsReloadEvent {
}
