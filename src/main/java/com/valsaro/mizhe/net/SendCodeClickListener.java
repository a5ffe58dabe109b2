/*
 * Handles the dialog's submit button by challenge type: voice and sms send the typed code for
 * checking, upstream_sms fetches the SMS the user must send, and other types do nothing.
 */
package com.valsaro.mizhe.net;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.valsaro.mizhe.model.net.request.MinebexUpSMSVerifyRequest;
import com.valsaro.mizhe.model.net.request.GetUpstreamSmsRequest;
import com.valsaro.mizhe.utils.ToastUtils;

final class SendCodeClickListener implements View.OnClickListener {
	final VerifyDialog verifyDialog;

	SendCodeClickListener(VerifyDialog verifyDialog) {
		this.verifyDialog = verifyDialog;
	}

	@Override
	public final void onClick(View v) {
		if (android.text.TextUtils.equals(verifyDialog.type, "voice")
				|| android.text.TextUtils.equals(verifyDialog.type, "sms")) {
			// An empty field only shows a toast; nothing is sent.
			if (TextUtils.isEmpty(verifyDialog.messageEdit.getText())) {
				ToastUtils.showToast("验证码不能为空", Toast.LENGTH_SHORT);
			} else {
				// Skipped while an earlier check is still unfinished, so repeated taps do not
				// stack requests.
				if (verifyDialog.smsVerifyRequest == null || verifyDialog.smsVerifyRequest.isFinished) {
					// The typed code is trimmed and sent with the dialog's type and exception
					// type.
					verifyDialog.smsVerifyRequest = new MinebexUpSMSVerifyRequest().setType(verifyDialog.type)
							.setExceptionType(verifyDialog.exceptionType)
							.setValue(verifyDialog.messageEdit.getText().toString().trim());
					verifyDialog.smsVerifyRequest.setRequestListener(verifyDialog.smsVerifyListener);
					verifyDialog.addRequestToQueue(verifyDialog.smsVerifyRequest);
					verifyDialog.showLoadingDialog();
				}
			}
		} else if (android.text.TextUtils.equals(verifyDialog.type, "upstream_sms")) {
			// Same one-in-flight rule; the result goes to upstreamSmsListener, which opens the SMS
			// app.
			if (verifyDialog.upstreamSmsRequest == null || verifyDialog.upstreamSmsRequest.isFinished) {
				verifyDialog.upstreamSmsRequest = new GetUpstreamSmsRequest().setKey("request_check").setTel(
						verifyDialog.tel);
				verifyDialog.upstreamSmsRequest.setRequestListener(verifyDialog.upstreamSmsListener);
				verifyDialog.addRequestToQueue(verifyDialog.upstreamSmsRequest);
				verifyDialog.showLoadingDialog();
			}
		}
	}
}
