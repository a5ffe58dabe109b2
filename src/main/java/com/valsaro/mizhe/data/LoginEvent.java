package com.valsaro.mizhe.data;

/**
 * The user signed in (the session was stored).
 */
public class LoginEvent {
}
