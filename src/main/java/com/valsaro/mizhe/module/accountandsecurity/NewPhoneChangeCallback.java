/*
 * Handles the server reply to the number change request sent by
 * NewPhoneVerifyFragment.changePhone. It reads the number that method stored in newPhone and
 * closes the dialog it opened in progressDialog.
 */
package com.valsaro.mizhe.module.accountandsecurity;

import android.widget.Toast;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.MIUserInfo;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.utils.ToastUtils;
import com.valsaro.minebex.callback.RequestListener;

final class NewPhoneChangeCallback implements RequestListener {
	final NewPhoneVerifyFragment fragment;

	NewPhoneChangeCallback(NewPhoneVerifyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onSuccess(Object obj) {
		CommonData data = (CommonData)obj;
		// On success the cached user record gets the new number and the activity closes, which
		// ends the flow. This happens only while the fragment is still attached, so a reply that
		// arrives after detach changes nothing locally.
		if (data.success) {
			if (fragment.getActivity() != null) {
				ToastUtils.showToast("恭喜您，手机号码修改成功", Toast.LENGTH_SHORT);
				MIUserInfo info = UserInfoManager.getInstance().getUserInfo();
				info.tel = fragment.newPhone;
				UserInfoManager.getInstance().saveUserInfo(info);
				fragment.getActivity().finish();
			}
		} else {
			ToastUtils.showToast(data.message, Toast.LENGTH_SHORT);
		}
	}

	@Override
	public final void onComplete() {
		// The fragment shows its own LoadingDialog rather than the base dialog, so it is dismissed
		// here. Clearing the field lets changePhone tell an old dialog from none.
		if (fragment.progressDialog != null) {
			fragment.progressDialog.dismiss();
			fragment.progressDialog = null;
		}		
	}

	@Override
	public final void onError(Exception e) {
		if (fragment.getActivity() != null) {
			((BaseActivity)fragment.getActivity()).handleException(e);
		}
	}
}
