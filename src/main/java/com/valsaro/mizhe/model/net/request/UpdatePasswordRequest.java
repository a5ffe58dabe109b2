/*
 * Changes the password through phone verification, parsed into CommonData, with caching turned off
 * in the constructor. Phone, new password and code are joined with three spaces and encrypted into
 * passport.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.utils.SecurityUtils;

/**
 * 修改密码
 * 
 */
public class UpdatePasswordRequest extends BaseApiRequest<CommonData> {

    public UpdatePasswordRequest() {
        setApiMethod("mizhe.user.passwd.update");
        setSupportCache(false);
        setTarget(CommonData.class);
    }

    public UpdatePasswordRequest setTelPwdCode(String phone, String pwd, String code) {
        try {
            mRequestParams.put("passport",
                    SecurityUtils.encrypt(phone + "   " + pwd
                            + "   " + code));
        } catch (Exception e) {
            // If encryption fails, the trace is printed, no passport is stored, and this is still
            // returned.
            e.printStackTrace();
        }
        return this;
    }

}
