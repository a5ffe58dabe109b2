/*
 * Receives the result of the verification-code request sent by
 * PostExchangeFragment.getVerificationCode. On success it saves the fragment's code through
 * VerifyCodeStore and starts a 60-second countdown on the get-code button. Otherwise it shows the
 * server's message.
 */
package com.valsaro.mizhe.fragment;

import android.widget.Toast;

import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;
import com.valsaro.mizhe.utils.VerifyCodeStore;

class VerificationCodeListener implements ApiRequestListener<CommonData> {
	final PostExchangeFragment fragment;

	VerificationCodeListener(PostExchangeFragment f) {
		fragment = f;
	}

	@Override
	public void onComplete() {
		if (fragment.mProgressDialog != null) {
			fragment.mProgressDialog.dismiss();
			fragment.mProgressDialog = null;
		}
	}

	@Override
	public void onSuccess(CommonData data) {
		if (data.success) {
			// Saving here lets onResume later find the state and restore the code when the screen
			// is shown again.
			VerifyCodeStore.save(fragment.getActivity(), fragment.code, "");
			if (fragment.myCount != null) {
				fragment.myCount.cancel();
			}
			// fragment.new is needed because MyCount is an inner class bound to the fragment. The
			// timer counts down 60000 ms and updates once every 1000 ms.
			fragment.myCount = fragment.new MyCount(60000, 1000);
			fragment.myCount.start();
		} else {
			Toast.makeText(fragment.mApp, data.message, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onError(Exception e) {
		if (fragment.getActivity() != null) {
			((BaseActivity) fragment.getActivity()).handleException(e);
		}
	}
}
