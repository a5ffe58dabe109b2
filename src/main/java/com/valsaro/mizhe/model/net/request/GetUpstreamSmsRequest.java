/*
 * Sends a GET request for upstream SMS verification details, with a key and a phone number as
 * request parameters. Both setters return this so they can be chained.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.UpstreamSMS;
import com.valsaro.mizhe.net.BaseApiRequest;

/**
 * 获取上行短信验证码
 */
public class GetUpstreamSmsRequest extends BaseApiRequest<UpstreamSMS> {
    public GetUpstreamSmsRequest() {
        setRequestType(NetRequest.RequestType.GET);
        setApiMethod("mizhe.upstream.sms.get");
    }

    public GetUpstreamSmsRequest setKey(String key) {
        mRequestParams.put("key", key);
        return this;
    }

    public GetUpstreamSmsRequest setTel(String tel) {
        mRequestParams.put("tel", tel);
        return this;
    }
}
