/*
 * Requests the URL given at construction and returns the raw response text without parsing it. It
 * keeps whatever request type the base class sets unless doPost switches it to POST. Extra entity
 * parameters can be chained in with putEntityParams.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.net.BaseApiRequest;

public class StringRequest extends BaseApiRequest<String> {

    private String mUrl;

    public StringRequest(String url) {
        mUrl = url;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String jsonParse(String string) {
        return string;
    }

    @Override
    protected String getUrl() {
        return mUrl;
    }

    public StringRequest doPost() {
        setRequestType(NetRequest.RequestType.POST);
        return this;
    }

    public StringRequest putEntityParams(String key, Object o) {
        mEntityParams.put(key, o);
        return this;
    }
}
