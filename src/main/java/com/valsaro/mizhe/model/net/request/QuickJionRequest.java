/*
 * Third-party quick-join request, parsed into CommonData. bind_type and token are stored as given,
 * while the account credentials go into one encrypted passport. There are two passport forms:
 * email, password and verify code for a new account, or email and password for an existing one.
 * Both write the same key, so the form called last wins.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.utils.SecurityUtils;

/**
 * 第三方账号登录
 * 
 */
public class QuickJionRequest extends BaseApiRequest<CommonData> {

    public QuickJionRequest() {
        setApiMethod("mizhe.user.quick.join");
        setTarget(CommonData.class);
    }

    /**
     * 第三方类型
     * 
     * @param bindType
     */
    public QuickJionRequest setBindType(String bindType) {
        mRequestParams.put("bind_type", bindType);
        return this;
    }

    /**
     * 第三方帐号token
     * 
     * @param token
     */
    public QuickJionRequest setToken(String token) {
        mRequestParams.put("token", token);
        return this;
    }

    public QuickJionRequest setNewAccountPassport(String email, String pwd, String verifyCode) {
        try {
            mRequestParams.put("passport",
                    SecurityUtils
                            .encrypt(email + "   " + pwd + "   "
                                    + verifyCode));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this;
    }

    public QuickJionRequest setOldAccountPassport(String email, String pwd) {
        try {
            // Same join as the new-account form but without the verify code, e.g. "e   p".
            mRequestParams.put("passport",
                    SecurityUtils.encrypt(email + "   " + pwd));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this;
    }

}
