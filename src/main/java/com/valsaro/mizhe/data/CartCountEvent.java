package com.valsaro.mizhe.data;

/**
 * The cart was loaded, so the cart count changed.
 */
public class CartCountEvent {
}
