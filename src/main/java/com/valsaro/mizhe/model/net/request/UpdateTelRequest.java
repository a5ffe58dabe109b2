/*
 * Updates the bound phone number, parsed into CommonData. The number is encrypted into tel, while
 * code and the is_encrypt flag, stored as the string "true" or "false", go in as given.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.utils.SecurityUtils;

public class UpdateTelRequest extends BaseApiRequest<CommonData> {

    public UpdateTelRequest() {
        setApiMethod("mizhe.user.tel.update");
        setTarget(CommonData.class);
    }

    public UpdateTelRequest setTel(String tel) {
        try {
            mRequestParams.put("tel", SecurityUtils.encrypt(tel));
        } catch (Exception e) {
            // If encryption fails, the trace is printed and tel stays unset.
            e.printStackTrace();
        }
        return this;
    }

    public UpdateTelRequest setIsEncrypt(boolean isEncrypt) {
        mRequestParams.put("is_encrypt", String.valueOf(isEncrypt));
        return this;
    }

    public UpdateTelRequest setCode(String code) {
        mRequestParams.put("code", code);
        return this;
    }

}
