/*
 * Click handler for the new-number screen's code button: it records an analytics event, then calls
 * sendAuthCode, which reads and checks the typed number itself.
 */
package com.valsaro.mizhe.module.accountandsecurity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class NewPhoneSendCodeListener implements View.OnClickListener {
	final NewPhoneVerifyFragment fragment;

	NewPhoneSendCodeListener(NewPhoneVerifyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		MobclickAgent.onEvent(fragment.getActivity(), "kModifyPhoneNum", "验证旧手机的获取验证码");
		fragment.sendAuthCode();
	}
}
