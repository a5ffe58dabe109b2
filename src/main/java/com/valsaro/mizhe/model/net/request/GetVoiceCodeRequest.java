/*
 * Sends a GET request to the gateway for a voice verification code, carrying a key and an
 * exception type as request parameters. The setters return this so they can be chained.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.VoiceCodeData;

public class GetVoiceCodeRequest extends MiBeiApiRequest<VoiceCodeData> {

    public GetVoiceCodeRequest() {
        setRequestType(NetRequest.RequestType.GET);
        setApiMethod("minebex.user.voice.code.get");
    }

    public GetVoiceCodeRequest setKey(String key) {
        mRequestParams.put("key", key);
        return this;
    }

    public GetVoiceCodeRequest setExceptionType(String exceptionType) {
        mRequestParams.put("exception_type", exceptionType);
        return this;
    }
}
