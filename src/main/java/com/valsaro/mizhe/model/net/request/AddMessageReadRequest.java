/*
 * Posts a message read request; setMids passes the given string unchanged under "mids", with no
 * formatting or validation done here.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.CommonData;

public class AddMessageReadRequest extends MiBeiApiRequest<CommonData> {

    public AddMessageReadRequest() {
        setApiMethod("minebex.user.message.read");
        setRequestType(NetRequest.RequestType.POST);
    }

    public AddMessageReadRequest setMids(String mids){
        mEntityParams.put("mids", mids);
        return this;
    }
}
