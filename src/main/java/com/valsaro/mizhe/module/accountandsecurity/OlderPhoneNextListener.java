/*
 * Click handler for the old-number screen's next button: it records an analytics event, then calls
 * verifyCode, which checks that a code was typed and submits it.
 */
package com.valsaro.mizhe.module.accountandsecurity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class OlderPhoneNextListener implements View.OnClickListener {
	final OlderPhoneVerifyFragment fragment;

	OlderPhoneNextListener(OlderPhoneVerifyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		MobclickAgent.onEvent(fragment.getActivity(), "kModifyPhoneNum", "验证新手的下一步");
		fragment.verifyCode();
	}
}
