/*
 * Sends a GET request that clears one badge field, named in the constructor; the result is typed
 * as a raw String.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.net.BaseApiRequest;

public class PushBadgeClearRequest extends BaseApiRequest<String> {
    public PushBadgeClearRequest(String field) {
        setApiMethod("mizhe.push.badge.clear");
        setRequestType(NetRequest.RequestType.GET);
        mRequestParams.put("field", field);
    }
}
