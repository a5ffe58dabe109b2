package com.valsaro.mizhe.data;

/**
 * Asks the mine page to refresh without a loading view.
 */
public class QuietRefreshEvent {
}
