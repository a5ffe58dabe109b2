package com.valsaro.mizhe.data;

/**
 * The home tab icons are ready.
 */
public class TabIconsReadyEvent {
}
