/*
 * Posts a favor request for a single item, typed to a CollComData result; setItemId adds the
 * integer id as "iid" and returns this.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.CollComData;

public class AddMBCollectionRequest extends MiBeiApiRequest<CollComData> {

    public AddMBCollectionRequest() {
        setApiMethod("minebex.user.favor.item.add");
        setRequestType(NetRequest.RequestType.POST);
    }

    public AddMBCollectionRequest setItemId(int itemId) {
        mEntityParams.put("iid", itemId);
        return this;
    }
}
