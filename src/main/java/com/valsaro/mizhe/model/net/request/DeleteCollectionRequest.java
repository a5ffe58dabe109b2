/*
 * Removes favourited items through the base request class. Unlike the MiBei delete requests, it
 * sets no request type and puts the ids in the request params under "iids".
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.net.BaseApiRequest;

public class DeleteCollectionRequest extends BaseApiRequest<CommonData> {

    public DeleteCollectionRequest() {
        setApiMethod("mizhe.user.favor.item.delete");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public DeleteCollectionRequest setItemIds(String itemIds) {
        mRequestParams.put("iids", itemIds);
        return this;
    }

}
