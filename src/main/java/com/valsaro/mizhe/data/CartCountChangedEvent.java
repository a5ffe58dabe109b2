package com.valsaro.mizhe.data;

/**
 * An item was added to the cart, so the cart count changed.
 */
public class CartCountChangedEvent {
}
