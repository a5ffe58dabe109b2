package com.valsaro.mizhe.event;

/**
 * The home tabs were loaded.
 */
public class HomeTabsEvent {
}
