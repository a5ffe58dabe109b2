package com.valsaro.mizhe.event;

/**
 * The user info was loaded (result 1) or not.
 */
public class UserInfoEvent {
    public int result;
}
