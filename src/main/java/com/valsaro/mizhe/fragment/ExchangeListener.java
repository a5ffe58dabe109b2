/*
 * Receives the result of the exchange request sent by PostExchangeFragment.postExchange.
 * Completion closes the fragment's loading dialog. A successful response clears the stored
 * verification code, refreshes user info and returns to HomeActivity on its mine tab; a failed one
 * shows the server's message.
 */
package com.valsaro.mizhe.fragment;

import android.content.Intent;
import android.widget.Toast;

import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;
import com.valsaro.mizhe.utils.Consts;
import com.valsaro.mizhe.utils.IntentUtils;
import com.valsaro.mizhe.utils.VerifyCodeStore;

class ExchangeListener implements ApiRequestListener<CommonData> {
	final PostExchangeFragment fragment;

	ExchangeListener(PostExchangeFragment f) {
		fragment = f;
	}

	@Override
	public void onComplete() {
		// Setting the field to null after dismissing it lets the fragment's next request create a
		// fresh dialog.
		if (fragment.mProgressDialog != null) {
			fragment.mProgressDialog.dismiss();
			fragment.mProgressDialog = null;
		}
	}

	@Override
	public void onSuccess(CommonData data) {
		if (data.success) {
			VerifyCodeStore.clear(fragment.getActivity());
			// The response may arrive after the fragment has left its activity, and the Intent and
			// the animation both need a live Activity.
			if (fragment.getActivity() != null) {
				Toast.makeText(fragment.mApp, "兑换申请已提交", Toast.LENGTH_SHORT).show();
				fragment.getUserInfo();
				Intent i = new Intent(fragment.getActivity(), HomeActivity.class);
				// CLEAR_TOP finishes any activities above an existing HomeActivity, so the
				// exchange screens leave the back stack.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("tab", Consts.HOME_TABS.get("mine"));
				IntentUtils.startActivityAnimFromLeft(fragment.getActivity(), i);
			}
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
