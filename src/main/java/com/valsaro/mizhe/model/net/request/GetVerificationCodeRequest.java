/*
 * Asks the server to send an SMS code. The phone number is encrypted before it is stored, while
 * the text, the encryption flag and the type go in as plain parameters.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.net.BaseApiRequest;
import com.valsaro.mizhe.utils.SecurityUtils;

/**
 * API mizhe.user.code.send
 */
public class GetVerificationCodeRequest extends BaseApiRequest<CommonData> {
    public GetVerificationCodeRequest() {
        setApiMethod("mizhe.user.code.send");
    }

    /**
     * 发送短信的文本
     */
    public GetVerificationCodeRequest setText(String text) {
        mRequestParams.put("text", text);
        return this;
    }

    public GetVerificationCodeRequest setTel(String tel) {
        try {
            // If encryption throws, tel is left unset and the builder still returns with the other
            // fields in place.
            mRequestParams.put("tel", SecurityUtils.desEncrypt(tel));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 是否加密
     */
    public GetVerificationCodeRequest setIsEncrypt(boolean isEncrypt) {
        // The flag is sent as the text true or false.
        mRequestParams.put("is_encrypt", String.valueOf(isEncrypt));
        return this;
    }

    /**
     * 短信类型
     */
    public GetVerificationCodeRequest setType(String type) {
        // The type is stored under the parameter name key.
        mRequestParams.put("key", type);
        return this;
    }
}
