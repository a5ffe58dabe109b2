package com.valsaro.mizhe.event;

/**
 * The result of a registration or sign-in step (status 1 = success).
 */
public class RegisterEvent {
    public int status;
}
