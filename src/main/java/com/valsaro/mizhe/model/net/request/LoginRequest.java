/*
 * Account login request, parsed into CommonData, that sends the credentials as one encrypted
 * passport parameter. The fields are joined with a three-space separator before
 * SecurityUtils.encrypt. Both setters write the same key, so only the one called last takes
 * effect.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.utils.SecurityUtils;

/**
 * 登录帐号
 * 
 */
public class LoginRequest extends BaseApiRequest<CommonData> {

    public LoginRequest() {
        setApiMethod("mizhe.user.auth");
    }

    public LoginRequest setEmailAndPwd(String email, String pwd) {
        try {
            mRequestParams.put("passport",
                    SecurityUtils.encrypt(email + "   " + pwd));
        } catch (Exception e) {
            // If encryption throws, the trace is printed, no passport is stored, and this is still
            // returned.
            e.printStackTrace();
        }
        return this;
    }

    public LoginRequest setFastLogin(String token, String openType) {
        try {
            mRequestParams.put("passport",
                    SecurityUtils.encrypt(token + "   " + openType
                            + "   " + "quick_login"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

}
