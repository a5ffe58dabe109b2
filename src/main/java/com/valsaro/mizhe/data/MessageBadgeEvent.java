package com.valsaro.mizhe.data;

/**
 * The message badge was loaded: the home and Mine top bars redraw their message count.
 */
public class MessageBadgeEvent {
}
