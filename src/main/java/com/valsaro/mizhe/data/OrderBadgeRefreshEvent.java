package com.valsaro.mizhe.data;

/**
 * Asks the mine page to reload the order badge.
 */
public class OrderBadgeRefreshEvent {
}
