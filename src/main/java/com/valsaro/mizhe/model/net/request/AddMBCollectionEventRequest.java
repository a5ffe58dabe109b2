/*
 * Posts a favor request for an event, with setEventId and setBrandId each adding one integer
 * entity parameter and returning this for chaining.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.CommonData;

public class AddMBCollectionEventRequest extends MiBeiApiRequest<CommonData> {

    public AddMBCollectionEventRequest() {
        setApiMethod("minebex.user.favor.event.add");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * Neither setter is required by this class; an id that is never set is simply absent from the
     * entity parameters.
     */
    public AddMBCollectionEventRequest setEventId(int eventId) {
        mEntityParams.put("eid", eventId);
        return this;
    }

    public AddMBCollectionEventRequest setBrandId(int brandId) {
        mEntityParams.put("bid", brandId);
        return this;
    }
}
