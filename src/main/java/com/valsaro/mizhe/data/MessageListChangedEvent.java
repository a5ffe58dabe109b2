package com.valsaro.mizhe.data;

/**
 * A message was deleted, so the list reloads.
 */
public class MessageListChangedEvent {
}
