/*
 * Binds or changes the account email, parsed into CommonData, using the same mizhe.user.quick.join
 * method name as QuickJionRequest. Email and password are joined with three spaces and encrypted
 * into passport, while token and open_type are stored as given.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.utils.SecurityUtils;

/**
 * 绑定或更换邮箱
 * 
 */
public class UpdateEmailRequest extends BaseApiRequest<CommonData> {

    public UpdateEmailRequest() {
        setApiMethod("mizhe.user.quick.join");
        setTarget(CommonData.class);
    }

    public UpdateEmailRequest setEmailAndPwd(String email, String pwd) {
        try {
            mRequestParams.put("passport",
                    SecurityUtils.encrypt(email + "   " + pwd));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public UpdateEmailRequest setToken(String token) {
        try {
            // Unlike passport, the token is stored unencrypted.
            mRequestParams.put("token", token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public UpdateEmailRequest setOpenType(String openType) {
        mRequestParams.put("open_type", openType);
        return this;
    }

}
