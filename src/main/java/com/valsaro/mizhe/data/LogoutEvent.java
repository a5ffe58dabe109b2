package com.valsaro.mizhe.data;

/**
 * The user signed out.
 */
public class LogoutEvent {
}
