/*
 * Updates a user's alipay details, parsed into CommonData. Real name, account and code are stored
 * as given, while the password is encrypted with SecurityUtils before it goes under passwd.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.utils.SecurityUtils;

public class UpdateAlipayRequest extends BaseApiRequest<CommonData> {

    public UpdateAlipayRequest() {
        setApiMethod("mizhe.user.alipay.update");
        setTarget(CommonData.class);
    }

    public UpdateAlipayRequest setRealName(String realName) {
        mRequestParams.put("real_name", realName);
        return this;
    }

    public UpdateAlipayRequest setAlipay(String alipay) {
        mRequestParams.put("alipay", alipay);
        return this;
    }

    public UpdateAlipayRequest setPasswd(String pwd) {
        try {
            // If encrypt throws, the trace is printed and passwd is left out of mRequestParams.
            mRequestParams.put("passwd", SecurityUtils.encrypt(pwd));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public UpdateAlipayRequest setIsEncrypt(boolean isEncrypt) {
        // The flag is stored as the string "true" or "false", not as a boolean.
        mRequestParams.put("is_encrypt", String.valueOf(isEncrypt));
        return this;
    }

    public UpdateAlipayRequest setCode(String code) {
        mRequestParams.put("code", code);
        return this;
    }

}
