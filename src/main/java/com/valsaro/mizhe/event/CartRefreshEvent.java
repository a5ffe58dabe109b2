package com.valsaro.mizhe.event;

/**
 * Asks the cart screen to redraw.
 */
public class CartRefreshEvent {
}
