/*
 * Asks for the order-centre badge through a fixed API method, adding an skey from the current user
 * when constructed.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.model.MIUserInfo;
import com.valsaro.mizhe.model.OrderBadge;
import com.valsaro.mizhe.utils.SecurityUtils;

/**
 * 订单中心红点请求
 *
 */
public class GetOrderBadgeRequest extends MiBeiApiRequest<OrderBadge> {

	public GetOrderBadgeRequest() {
		super();
		setApiMethod("minebex.push.badge.order.get");
		setSkey();
	}

	/**
	 * skey is added only when user info exists and mibei_uid is non-zero; the uid is passed as
	 * text through SecurityUtils.desEncrypt. A later call refreshes it but never removes an
	 * earlier value.
	 */
	public GetOrderBadgeRequest setSkey() {
		MIUserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
		if (userInfo != null) {
			int buid = userInfo.mibei_uid;
			if (buid != 0) {
				mRequestParams.put("skey", SecurityUtils.desEncrypt(String.valueOf(buid)));
			}
		}
		return this;
	}
}
