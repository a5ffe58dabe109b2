/*
 * Handles the server reply to the old-phone code check. On success it asks the hosting
 * AccountChangeTelephoneActivity to show the new-number step; otherwise it toasts the server
 * message.
 */
package com.valsaro.mizhe.module.accountandsecurity;

import android.widget.Toast;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.utils.ToastUtils;

final class OlderPhoneChangeCallback implements RequestListener {
	final OlderPhoneVerifyFragment fragment;

	OlderPhoneChangeCallback(OlderPhoneVerifyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onSuccess(Object obj) {
		CommonData data = (CommonData)obj;
		if (data.success) {
			// The cast assumes the fragment sits in AccountChangeTelephoneActivity; the null check
			// skips navigation if the reply arrives after detach.
			if (fragment.getActivity() != null) {
				((AccountChangeTelephoneActivity) fragment.getActivity()).showNewPhoneFragment();
			}
		} else {
			ToastUtils.showToast(data.message, Toast.LENGTH_SHORT);
		}
	}

	@Override
	public final void onComplete() {
		// Pairs with the showLoadingDialog call in OlderPhoneVerifyFragment.verifyCode.
		fragment.dismissLoadingDialog();
	}

	@Override
	public final void onError(Exception e) {
		if (fragment.getActivity() != null) {
			((BaseActivity)fragment.getActivity()).handleException(e);
		}
	}
}
