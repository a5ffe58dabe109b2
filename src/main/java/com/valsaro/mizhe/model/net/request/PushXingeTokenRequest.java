/*
 * Updates a push token with a GET request. The source is fixed as xinge, and all three request
 * parameters are set in the constructor.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.net.BaseApiRequest;

/**
 * API mizhe.push.token.update
 * 更新信鸽token
 */
public class PushXingeTokenRequest extends BaseApiRequest<CommonData> {

    public PushXingeTokenRequest(String token, boolean focus) {
        setApiMethod("mizhe.push.token.update");
        setRequestType(NetRequest.RequestType.GET);
        mRequestParams.put("push_src", "xinge");
        mRequestParams.put("token", token);
        // enable is 1 when focus is true and 0 otherwise.
        mRequestParams.put("enable", focus ? "1" : "0");
    }
}
