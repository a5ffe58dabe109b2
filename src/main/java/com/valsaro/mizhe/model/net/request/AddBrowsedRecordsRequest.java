/*
 * Posts browsing-history content to the history-add method; the string given to the constructor is
 * the only entity parameter.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.CommonData;

public class AddBrowsedRecordsRequest extends MiBeiApiRequest<CommonData> {

    public AddBrowsedRecordsRequest(String content) {
        setApiMethod("minebex.user.browse.history.add");
        mEntityParams.put("content", content);
        setRequestType(NetRequest.RequestType.POST);
    }
}
