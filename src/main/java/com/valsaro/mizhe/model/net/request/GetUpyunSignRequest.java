/*
 * Asks for an upload signature. The policy string given to the constructor is the only parameter,
 * and no setter exists to change it.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.UpyunSignature;
import com.valsaro.mizhe.net.BaseApiRequest;

/**
 * 获取又拍云的上传签名
 */
public class GetUpyunSignRequest extends BaseApiRequest<UpyunSignature> {
    public GetUpyunSignRequest(String policy) {
        setApiMethod("mizhe.outer.upyun.sign");
        mRequestParams.put("policy", policy);
    }
}
