/*
 * Account registration request parsed into RegisterData. The constructor stores Utils.getMarket()
 * under bd, and one of the two setters supplies the encrypted passport, either from email and
 * password or from phone, password and code.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.RegisterData;
import com.valsaro.mizhe.utils.SecurityUtils;
import com.valsaro.mizhe.utils.Utils;

/**
 * 注册帐号
 * 
 */
public class RegisterRequest extends BaseApiRequest<RegisterData> {

    public RegisterRequest() {
        setApiMethod("mizhe.user.register");
        // Set once at construction, so each registration carries bd without a setter call.
        mRequestParams.put("bd", Utils.getMarket());
        setTarget(RegisterData.class);
    }

    public RegisterRequest setEmailAndPwd(String email, String pwd) {
        try {
            mRequestParams.put("passport",
                    SecurityUtils.encrypt(email + "   " + pwd));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public RegisterRequest setPhoneAndPwdCode(String phone, String pwd, String code) {
        try {
            mRequestParams.put("passport",
                    SecurityUtils.encrypt(phone + "   " + pwd
                            + "   " + code));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

}
