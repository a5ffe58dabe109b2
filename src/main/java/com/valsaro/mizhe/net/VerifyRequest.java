/*
 * POST request to the minebex.request.verify method that carries the typed captcha code together
 * with the challenge's exception_type and type from ErrorData.
 */
package com.valsaro.mizhe.net;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.net.request.MiBeiApiRequest;

public class VerifyRequest extends MiBeiApiRequest<CommonData> {
    public VerifyRequest(String verifyCode, ErrorData errorData) {
        setApiMethod("minebex.request.verify");
        setRequestType(NetRequest.RequestType.POST);
        mEntityParams.put("value", verifyCode);
        mEntityParams.put("exception_type", errorData.exception_type);
        mEntityParams.put("type", errorData.type);
    }
}
