/*
 * Gateway GET, parsed into CommonData, that deletes favourites; the id given to setEventId goes
 * out as the aids query parameter.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.CommonData;

public class DelCollectionEventRequest extends BaseApiRequest<CommonData>{

    public DelCollectionEventRequest(){
        setTarget(CommonData.class);
        setApiMethod("mizhe.user.favor.brand.delete");
    }

    public DelCollectionEventRequest setEventId(String bId){
        mRequestParams.put("aids", bId);
        return this;
    }
}
