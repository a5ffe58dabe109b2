/*
 * Applies for a withdrawal, sending the amount, a verification code and an encrypted password as
 * request parameters.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.net.BaseApiRequest;
import com.valsaro.mizhe.utils.SecurityUtils;

/**
 * API mizhe.pay.apply
 */
public class PayApplyRequest extends BaseApiRequest<CommonData> {

    public PayApplyRequest() {
        setApiMethod("mizhe.pay.apply");
    }

    /**
     * 提现申请
     */
    public PayApplyRequest setMoney(int money) {
        // The amount goes in as its decimal text, so 100 becomes "100".
        mRequestParams.put("money", String.valueOf(money));
        return this;
    }

    public PayApplyRequest setCode(String code) {
        mRequestParams.put("code", code);
        return this;
    }

    public PayApplyRequest setPasswd(String passwd) {
        try {
            // If encryption throws, the trace is printed and passwd is left out, but the builder
            // is still returned.
            mRequestParams.put("passwd", SecurityUtils.desEncrypt(passwd));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

}
