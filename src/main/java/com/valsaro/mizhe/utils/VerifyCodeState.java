package com.valsaro.mizhe.utils;

/**
 * A verification code sent by SMS and the time until a new one may be asked for (millis).
 */
public final class VerifyCodeState {
    public final String code;
    public final String randCode;
    public final String phone;
    public final long expireTime;
    public final long endTime;

    VerifyCodeState(String code, String phone, long expireTime) {
        this.code = code;
        this.randCode = code;
        this.phone = phone;
        this.expireTime = expireTime;
        this.endTime = expireTime;
    }
}
