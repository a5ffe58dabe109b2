/*
 * Posts a message delete request; setMids passes the given string unchanged under "mids", with no
 * formatting or validation done here.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.CommonData;

public class AddMessageDeleteRequest extends MiBeiApiRequest<CommonData> {

    public AddMessageDeleteRequest() {
        setApiMethod("minebex.user.message.delete");
        setRequestType(NetRequest.RequestType.POST);
    }

    public AddMessageDeleteRequest setMids(String mids) {
        mEntityParams.put("mids", mids);
        return this;
    }
}
