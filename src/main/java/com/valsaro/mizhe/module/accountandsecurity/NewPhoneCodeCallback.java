/*
 * Handles the reply to a request for a code sent to the new number. It always toasts the server
 * message, restarts the 60-second resend countdown only on success, and replaces the fragment's
 * SMS code reader.
 */
package com.valsaro.mizhe.module.accountandsecurity;

import android.widget.Toast;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.module.login.model.CheckCommonData;
import com.valsaro.mizhe.utils.SmsCodeReader;
import com.valsaro.mizhe.utils.ToastUtils;

final class NewPhoneCodeCallback implements RequestListener {
	final NewPhoneVerifyFragment fragment;

	NewPhoneCodeCallback(NewPhoneVerifyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onSuccess(Object obj) {
		CheckCommonData user = (CheckCommonData)obj;	
		ToastUtils.showToast(user.message, Toast.LENGTH_SHORT);

		// Any running countdown is cancelled before a new one starts, so two timers never write to
		// the button at once.
		if (user.success) {// 如果请求验证码成功，则开始倒计时
			if (fragment.authCodeTimer != null) {
				fragment.authCodeTimer.cancel();
			}
			fragment.authCodeTimer = fragment.new NewPhoneAuthCodeTimer();
			fragment.authCodeTimer.start();
		}
		// 读取短信验证码服务
		if (fragment.pendingRequestHelper != null) {
			fragment.pendingRequestHelper.unregister();
		}
		fragment.pendingRequestHelper = new SmsCodeReader();
		fragment.getActivity();
		SmsCodeReader.init();
	}

	@Override
	public final void onComplete() {
		// Pairs with the showLoadingDialog call in NewPhoneVerifyFragment.sendAuthCode.
		fragment.dismissLoadingDialog();
	}

	@Override
	public final void onError(Exception e) {
		((BaseActivity)fragment.getActivity()).handleException(e);		
	}
}
