/*
 * Handles the reply to the verification-code request that PostExchangeFragment sends, and reads
 * and writes that fragment's fields directly. On a successful reply it records the code state
 * through AuthCodeStore and restarts the fragment's 60,000 ms countdown, which ticks once a
 * second. On a failed reply it shows the server's message instead. onComplete closes and clears
 * the loading dialog that requestVerificationCode opened.
 */
package com.valsaro.mizhe.module.product_detail.fragment;

import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.utils.AuthCodeStore;
import com.valsaro.mizhe.utils.ToastUtils;

/**
 * 获取验证码监听器
 */
final class ExchangeCodeListener implements RequestListener<CommonData> {

	final PostExchangeFragment owner;

	ExchangeCodeListener(PostExchangeFragment owner) {
		this.owner = owner;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onSuccess(CommonData commonData) {
		if (commonData.success) {
			AuthCodeStore.saveAuthCode(owner.getActivity(), owner.phone, "");
			// The old timer is cancelled first so that two timers never both drive the button
			// text.
			if (owner.countDownTimer != null) {
				owner.countDownTimer.cancel();
			}
			owner.countDownTimer = owner.new CodeCountDownTimer(60000);
			owner.countDownTimer.start();
		} else {
			ToastUtils.showToast(commonData.message, Toast.LENGTH_SHORT);
		}
	}

	@Override
	public final void onComplete() {
		if (owner.loadingDialog != null) {
			owner.loadingDialog.dismiss();
			owner.loadingDialog = null;
		}
	}

	@Override
	public final void onError(Exception e) {
		if (owner.getActivity() != null) {
			((BaseActivity) owner.getActivity()).handleException(e);
		}
	}
}
