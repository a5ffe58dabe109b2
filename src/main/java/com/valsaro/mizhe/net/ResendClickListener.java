/*
 * Handles the resend button of the code dialog: for the voice or sms type it asks the server for a
 * new code and shows a loading dialog; any other type does nothing.
 */
package com.valsaro.mizhe.net;

import android.view.View;

import com.valsaro.mizhe.model.net.request.GetMibeiAuthCodeRequest;
import com.valsaro.mizhe.model.net.request.GetVoiceCodeRequest;

final class ResendClickListener implements View.OnClickListener {
	final VerifyDialog verifyDialog;

	ResendClickListener(VerifyDialog verifyDialog) {
		this.verifyDialog = verifyDialog;
	}

	@Override
	public final void onClick(View v) {
		if (android.text.TextUtils.equals(verifyDialog.type, "voice")) {
			// One code request per type at a time: a new one is built only if none exists or the
			// last one has finished, so repeated taps are ignored while it runs.
			if (verifyDialog.voiceCodeRequest == null || verifyDialog.voiceCodeRequest.isFinished) {
				verifyDialog.voiceCodeRequest = new GetVoiceCodeRequest().setKey("request_check")
						.setExceptionType(verifyDialog.exceptionType);
				verifyDialog.voiceCodeRequest.setRequestListener(verifyDialog.voiceCodeListener);
				verifyDialog.addRequestToQueue(verifyDialog.voiceCodeRequest);
				verifyDialog.showLoadingDialog("正在获取验证码", false);
			}
		} else if (android.text.TextUtils.equals(verifyDialog.type, "sms")) {
			if (verifyDialog.authCodeRequest == null || verifyDialog.authCodeRequest.isFinished) {
				verifyDialog.authCodeRequest = new GetMibeiAuthCodeRequest().setKey("request_check")
						.setTel(verifyDialog.tel);
				verifyDialog.authCodeRequest.setRequestListener(verifyDialog.authCodeListener);
				verifyDialog.addRequestToQueue(verifyDialog.authCodeRequest);
				verifyDialog.showLoadingDialog("正在获取验证码", false);
			}
		}
	}
}
