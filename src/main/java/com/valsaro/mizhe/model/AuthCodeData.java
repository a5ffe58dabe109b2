/*
 * Holds the verification-code reply: a token and a session string alongside the common reply
 * fields.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.valsaro.android.nuwa.Hack;

/**
 * model：获取验证码(auth code)的model
 */
public class AuthCodeData extends CommonData{
    @Expose
    public String token;

    @Expose
    public String session;

    public AuthCodeData() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
