/*
 * Builds the mizhe.user.auth request, whose response parses into CheckCommonData. Each builder
 * joins its credential fields with three spaces, passes the text through SecurityUtils.desEncrypt,
 * Base64-encodes the output and stores it as passport.
 */
package com.valsaro.mizhe.module.login.request;

import com.valsaro.mizhe.module.login.model.CheckCommonData;
import com.valsaro.mizhe.net.Base64Encoder;
import com.valsaro.mizhe.net.BaseApiRequest;
import com.valsaro.mizhe.utils.SecurityUtils;

public class LoginRequest extends BaseApiRequest<CheckCommonData> {
    public LoginRequest() {
        setApiMethod("mizhe.user.auth");
        setUseCacheIfNetError(false);
    }

    /**
     * 密码登录
     */
    public final LoginRequest loginByPassword(String uname, String pwd) {
        try {
            // Example: user a with password b becomes "a   b" before encryption. If encryption
            // throws, the trace is printed and passport stays unset, but this is still returned,
            // so the request can be sent without it.
            mRequestParams.put("passport", Base64Encoder.encode(SecurityUtils.desEncrypt(uname + "   " + pwd)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 快登
     */
    public final LoginRequest quickLogin(String phone, String code) {
        try {
            // Quick login appends the literal quick_login as a third field, e.g. phone p and code
            // c give "p   c   quick_login". The second call of either builder overwrites the
            // passport of the first.
            mRequestParams.put("passport", Base64Encoder.encode(SecurityUtils.desEncrypt(phone + "   " + code + "   " + "quick_login")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

}
