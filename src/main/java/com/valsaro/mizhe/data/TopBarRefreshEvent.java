package com.valsaro.mizhe.data;

/**
 * Asks the mine page to refresh its top bar.
 */
public class TopBarRefreshEvent {
}
