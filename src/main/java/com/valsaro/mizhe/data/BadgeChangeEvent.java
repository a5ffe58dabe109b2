package com.valsaro.mizhe.data;

/**
 * A badge count changed.
 */
public class BadgeChangeEvent {
}
