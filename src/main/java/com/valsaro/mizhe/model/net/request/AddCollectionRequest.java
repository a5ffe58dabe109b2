/*
 * Request to favor an item, putting its id under "iid" in the request parameters; setItemId
 * returns this so calls can chain.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.net.BaseApiRequest;

public class AddCollectionRequest extends BaseApiRequest<CommonData> {

	public AddCollectionRequest() {
		setApiMethod("mizhe.user.favor.item.add");
	}

	public AddCollectionRequest setItemId(String itemId){
		mRequestParams.put("iid", itemId);
		return this;
	}
}
