package com.valsaro.mizhe.data;

/**
 * The home tab configuration changed.
 */
public class TabConfigChangedEvent {
}
