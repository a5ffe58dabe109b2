/*
 * Posts a verification request typed to an UpstreamSMS result, with chained setters adding key,
 * phone, type, exception type and value as entity parameters. Every setter returns this, so a
 * request can be built in one expression.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.UpstreamSMS;

public class MinebexUpSMSVerifyRequest extends MiBeiApiRequest<UpstreamSMS> {

    public final static int TIMES = 6;
    public final static int CODE_AGAIN = -4;
    public final static int CODE_OK = 0;

    public MinebexUpSMSVerifyRequest() {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("minebex.request.verify");
    }

    public MinebexUpSMSVerifyRequest setKey(String key) {
        mEntityParams.put("key", key);
        return this;
    }

    public MinebexUpSMSVerifyRequest setTel(String tel) {
        mEntityParams.put("tel", tel);
        return this;
    }

    public MinebexUpSMSVerifyRequest setType(int type) {
        mEntityParams.put("type", type);
        return this;
    }

    /**
     * String overload of setType; both versions write the same "type" key, so whichever call comes
     * last decides the value sent.
     */
    public MinebexUpSMSVerifyRequest setType(String type) {
        mEntityParams.put("type", type);
        return this;
    }

    public MinebexUpSMSVerifyRequest setExceptionType(String type) {
        mEntityParams.put("exception_type", type);
        return this;
    }

    public MinebexUpSMSVerifyRequest setValue(String value) {
        mEntityParams.put("value", value);
        return this;
    }
}
