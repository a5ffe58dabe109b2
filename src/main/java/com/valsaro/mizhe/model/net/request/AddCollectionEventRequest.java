/*
 * Request to favor a brand event, putting the given id under "aid" in the request parameters;
 * setEventId returns this for chaining.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.net.BaseApiRequest;

public class AddCollectionEventRequest extends BaseApiRequest<CommonData> {

	public AddCollectionEventRequest() {
		setApiMethod("mizhe.user.favor.brand.add");
	}

	public AddCollectionEventRequest setEventId(String eventId){
		mRequestParams.put("aid", eventId);
		return this;
	}
}
