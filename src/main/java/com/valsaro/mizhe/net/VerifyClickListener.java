/*
 * Click handler for the image captcha layout: tapping the image reloads it, submit checks the
 * typed code, and cancel closes the dialog as failed. The message layout uses it for its cancel
 * button too.
 */
package com.valsaro.mizhe.net;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.ToastUtils;

final class VerifyClickListener implements View.OnClickListener {
	final VerifyDialog verifyDialog;

	VerifyClickListener(VerifyDialog verifyDialog) {
		this.verifyDialog = verifyDialog;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_code:
			verifyDialog.loadCaptcha();
			break;
		case R.id.btn_submit:
			String verifyCode = verifyDialog.codeEdit.getText().toString();
			if (TextUtils.isEmpty(verifyCode)) {
				ToastUtils.showToast("验证码不能为空", Toast.LENGTH_SHORT);
			} else {
				if (verifyDialog.verifyRequest == null || verifyDialog.verifyRequest.isFinished) {
					verifyDialog.verifyRequest = new VerifyRequest(verifyCode, verifyDialog.errorData);
					verifyDialog.verifyRequest.setRequestListener(verifyDialog.verifyListener);
					// Sent straight through the dispatcher rather than the activity's queue; a new
					// check starts only when none is running.
					ApiRequestDispatcher.dispatch(verifyDialog.verifyRequest);
				}
			}
			break;
		case R.id.btn_cancel:
			verifyDialog.finishWithResult(false);
			break;
		}
	}
}
