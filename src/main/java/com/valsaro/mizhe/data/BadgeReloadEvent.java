package com.valsaro.mizhe.data;

/**
 * Asks the home screen to reload the badges.
 */
public class BadgeReloadEvent {
}
