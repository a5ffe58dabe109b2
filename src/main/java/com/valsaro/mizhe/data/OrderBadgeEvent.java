package com.valsaro.mizhe.data;

/**
 * The order badge was loaded.
 */
public class OrderBadgeEvent {
}
