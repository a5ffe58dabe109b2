/*
 * Click handler for the new-number screen's submit button: it records an analytics event, then
 * hands off to changePhone, which checks the inputs and sends the request.
 */
package com.valsaro.mizhe.module.accountandsecurity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class NewPhoneNextListener implements View.OnClickListener {
	final NewPhoneVerifyFragment fragment;

	NewPhoneNextListener(NewPhoneVerifyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		MobclickAgent.onEvent(fragment.getActivity(), "kModifyPhoneNum", "验证旧手机的下一步");
		fragment.changePhone();
	}
}
