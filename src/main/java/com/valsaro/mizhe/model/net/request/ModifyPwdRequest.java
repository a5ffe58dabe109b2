/*
 * Changes the password by sending a single passport parameter that packs the username and password
 * together.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.net.BaseApiRequest;
import com.valsaro.mizhe.net.Base64Encoder;
import com.valsaro.mizhe.utils.SecurityUtils;

public class ModifyPwdRequest extends BaseApiRequest<CommonData> {

    public ModifyPwdRequest() {
        setApiMethod("mizhe.user.passwd.alter");
    }

    /**
     * 修改密码
     */
    public ModifyPwdRequest setPassport(String username, String pwd) {
        // Username and password are joined by three spaces, encrypted, then Base64-encoded; e.g. u
        // and p become "u   p" before encryption.
        mRequestParams.put("passport", Base64Encoder.encode(SecurityUtils.desEncrypt(username + "   " + pwd)));
        return this;
    }
}
