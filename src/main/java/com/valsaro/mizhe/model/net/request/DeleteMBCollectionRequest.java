/*
 * POST request that deletes favourited items by id. setItemIds writes its string to the entity
 * params and returns this.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.CommonData;

public class DeleteMBCollectionRequest extends MiBeiApiRequest<CommonData> {

    public DeleteMBCollectionRequest() {
        setApiMethod("minebex.user.favor.item.delete");
        setRequestType(NetRequest.RequestType.POST);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public DeleteMBCollectionRequest setItemIds(String itemIds) {
        // Same role as DeleteCollectionRequest, but here the ids go in the entity params under
        // "pids" rather than in the request params under "iids".
        mEntityParams.put("pids", itemIds);
        return this;
    }

}
