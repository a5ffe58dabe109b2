/*
 * POST request that removes a favourited brand event. setBrandId stores its value under "bids" in
 * the entity params and returns this, so calls can be chained.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.CommonData;

public class DelMBCollectionEventRequest extends MiBeiApiRequest<CommonData> {

    public DelMBCollectionEventRequest() {
        setApiMethod("minebex.user.favor.event.delete");
        setRequestType(NetRequest.RequestType.POST);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public DelMBCollectionEventRequest setBrandId(String brandId) {
        // The string is passed on exactly as given. Nothing here splits or checks it.
        mEntityParams.put("bids", brandId);
        return this;
    }

}
