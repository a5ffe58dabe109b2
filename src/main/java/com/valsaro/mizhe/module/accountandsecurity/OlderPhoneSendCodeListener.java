/*
 * Click handler for the old-number screen's code button: it records an analytics event and
 * requests a code for the number the fragment got in its arguments, not for any typed input.
 */
package com.valsaro.mizhe.module.accountandsecurity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class OlderPhoneSendCodeListener implements View.OnClickListener {
	final OlderPhoneVerifyFragment fragment;

	OlderPhoneSendCodeListener(OlderPhoneVerifyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		MobclickAgent.onEvent(fragment.getActivity(), "kModifyPhoneNum", "验证新手机的获取验证码");
		fragment.sendAuthCode(fragment.currentPhone);
	}
}
