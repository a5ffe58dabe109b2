package com.valsaro.mizhe.event;

/**
 * The result of a third-party sign-in (status 1 = success).
 */
public class LoginResultEvent {
    public int status;
}
