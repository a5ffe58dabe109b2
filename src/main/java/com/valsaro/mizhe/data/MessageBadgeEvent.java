package com.valsaro.mizhe.data;

/**
 * The message badge was loaded.
 */
public class MessageBadgeEvent {
}
