package com.valsaro.mizhe.data;

/**
 * The unread message count changed.
 */
public class MessageCountChangedEvent {
}
