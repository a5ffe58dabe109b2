/*
 * Fetches the user's account info through a fixed API method with no extra parameters.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.MibeiUserInfo;

public class GetMiBeiUserInfoRequest extends MiBeiApiRequest<MibeiUserInfo>{
	public GetMiBeiUserInfoRequest() {
			super();
			setApiMethod("minebex.user.get");
	}
}
