package com.valsaro.mizhe.data;

/**
 * Asks the mine page to refresh.
 */
public class PageRefreshEvent {
}
