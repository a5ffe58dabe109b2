/*
 * Queries an external suggestion endpoint that is set as the API host. It sends the search text as
 * q along with fixed code and extras values, and keeps the reply as a plain string.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.net.BaseApiRequest;

public class TaobaoSuggestionsRequest extends BaseApiRequest<String> {

    public TaobaoSuggestionsRequest(String query) {
        super();
        setApiHost("http://suggest.taobao.com/sug");
        mRequestParams.put("q", query);
        mRequestParams.put("code", "utf-8");
        mRequestParams.put("extras", "1");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
