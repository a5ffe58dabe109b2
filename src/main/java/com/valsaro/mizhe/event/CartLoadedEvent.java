package com.valsaro.mizhe.event;

/**
 * The cart was loaded.
 */
public class CartLoadedEvent {
}
