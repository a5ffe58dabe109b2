/*
 * Asks for the message-centre badge through a fixed API method, adding an skey from the current
 * user when constructed.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.model.MIUserInfo;
import com.valsaro.mizhe.model.MessageBadge;
import com.valsaro.mizhe.utils.SecurityUtils;

/**
 * 消息中心红点请求
 *
 */
public class GetMessageBadgeRequest extends MiBeiApiRequest<MessageBadge> {

	public GetMessageBadgeRequest() {
		super();
		setApiMethod("minebex.push.badge.message.get");
		setSkey();
	}

	/**
	 * skey is added only when user info exists and mibei_uid is non-zero; the uid is passed as
	 * text through SecurityUtils.desEncrypt. A later call refreshes it but never removes an
	 * earlier value.
	 */
	public GetMessageBadgeRequest setSkey() {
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
