package com.valsaro.mizhe.data;

/**
 * The app is exiting; open screens close.
 */
public class ExitAppEvent {
}
