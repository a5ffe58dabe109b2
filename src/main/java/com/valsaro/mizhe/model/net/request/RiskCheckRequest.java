/*
 * Sends a risk-control key and a code to the risk code check method.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.net.BaseApiRequest;
import com.valsaro.mizhe.net.Base64Encoder;

public class RiskCheckRequest extends BaseApiRequest<CommonData> {

    public RiskCheckRequest() {
        setApiMethod("mizhe.risk.code.check");
    }

    /**
     * 风控key
     */
    public RiskCheckRequest setKey(String key) {
        // Only the key is Base64-encoded before it is stored; the code is stored as given.
        mRequestParams.put("key", Base64Encoder.encode(key));
        return this;
    }

    public  RiskCheckRequest setCode(String code) {
        mRequestParams.put("code", code);
        return this;
    }

}
