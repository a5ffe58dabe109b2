package com.valsaro.mizhe.event;

/**
 * The cart changed.
 */
public class CartChangedEvent {
}
