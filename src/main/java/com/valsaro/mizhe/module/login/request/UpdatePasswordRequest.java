/*
 * Builds the mizhe.user.passwd.update request, whose response parses as plain CommonData.
 * setPassportUpdate joins mobile, new password and verify code with three spaces, passes the text
 * through SecurityUtils.desEncrypt, Base64-encodes it and stores it as passport.
 */
package com.valsaro.mizhe.module.login.request;

import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.net.Base64Encoder;
import com.valsaro.mizhe.net.BaseApiRequest;
import com.valsaro.mizhe.utils.SecurityUtils;

public class UpdatePasswordRequest extends BaseApiRequest<CommonData> {
    public UpdatePasswordRequest() {
        setApiMethod("mizhe.user.passwd.update");
    }

    public final UpdatePasswordRequest setPassportUpdate(String mobile, String newPwd, String verifyCode) {
        try {
            // If encryption throws, only the stack trace is printed, passport stays unset and the
            // builder still returns this.
            mRequestParams.put("passport", Base64Encoder.encode(SecurityUtils.desEncrypt(mobile + "   " + newPwd + "   " + verifyCode)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }
}
