/*
 * Posts a delete call for one saved address, identified by the id given to setAddressId.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.CommonData;

public class DelAddressRequest extends MiBeiApiRequest<CommonData> {

    public DelAddressRequest() {
        setApiMethod("minebex.user.address.del");
        setRequestType(NetRequest.RequestType.POST);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setAddressId(int aid) {
        // The id goes into the entity params of the POST set up in the constructor, under the key
        // "aid".
        mEntityParams.put("aid", aid);
    }
}
