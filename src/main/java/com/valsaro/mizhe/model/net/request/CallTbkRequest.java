/*
 * Generic request whose API method name and parameters both come from the caller.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.net.BaseApiRequest;

import java.util.HashMap;

public class CallTbkRequest extends BaseApiRequest<String> {

    /**
     * Copies every entry of actionParams into the request parameters; a null map throws
     * NullPointerException here.
     */
    public CallTbkRequest(String apiMethod, HashMap<String, String> actionParams) {
        setApiMethod(apiMethod);
        for (String key : actionParams.keySet()) {
            mRequestParams.put(key, actionParams.get(key));
        }
    }
}
