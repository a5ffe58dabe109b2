package com.valsaro.mizhe.data;

/**
 * The app wall reloads.
 */
public class AppWallRefreshEvent {
}
