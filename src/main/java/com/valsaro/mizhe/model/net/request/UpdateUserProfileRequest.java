/*
 * Posts profile changes to mizhe.user.profile.update, sending the gender under the key sex and the
 * birthday as the long value it is given.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.net.BaseApiRequest;

/**
 * 修改个人资料
 */
public class UpdateUserProfileRequest extends BaseApiRequest<CommonData> {

	public UpdateUserProfileRequest() {
		super();
		setApiMethod("mizhe.user.profile.update");
	    setRequestType(NetRequest.RequestType.POST);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Neither setter returns the request, so they must be called as separate statements; a field
	 * whose setter is not called is simply absent.
	 */
	public void setGender(int gender) {
		mEntityParams.put("sex", gender);
	}

	public void setBirthDay(long bday) {
		mEntityParams.put("birthday", bday);
	}
}
