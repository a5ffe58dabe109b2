package com.valsaro.mizhe.data;

/**
 * Asks the mine page for a full refresh.
 */
public class FullRefreshEvent {
}
