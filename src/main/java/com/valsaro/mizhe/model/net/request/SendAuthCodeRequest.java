/*
 * Builds the mizhe.user.open.app.auth call, which carries a source value and a code. The code is
 * run through SecurityUtils.desEncrypt before it is stored. Both setters return the same request,
 * so they can be chained.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.AuthCodeData;
import com.valsaro.mizhe.net.BaseApiRequest;
import com.valsaro.mizhe.utils.SecurityUtils;

/**
 * 发送授权码
 */
public class SendAuthCodeRequest extends BaseApiRequest<AuthCodeData> {
    public SendAuthCodeRequest() {
        super();
        setApiMethod("mizhe.user.open.app.auth");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public SendAuthCodeRequest setSource(String source) {
        mRequestParams.put("source", source);
        return this;
    }

    public SendAuthCodeRequest setAuthCode(String code) {
        try {
            // If desEncrypt throws, the stack trace is printed, no code entry is added, and the
            // request is still returned.
            mRequestParams.put("code", SecurityUtils.desEncrypt(code));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }
}
