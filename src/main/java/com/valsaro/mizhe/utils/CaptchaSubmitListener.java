/*
 * Submits the typed captcha code when the positive button is tapped. It builds a RiskCheckRequest
 * from the code and the dialog's current key, attaches the dialog's shared callback, dispatches
 * the request and shows a "正在验证..." loading dialog. The request is stored on the CaptchaDialog so
 * that later submits and dismiss() can finish it.
 */
package com.valsaro.mizhe.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.net.request.RiskCheckRequest;
import com.valsaro.mizhe.net.ApiRequestDispatcher;
import com.valsaro.mizhe.views.LoadingDialog;

final class CaptchaSubmitListener implements View.OnClickListener {
	final CaptchaDialog captchaDialog;
	final EditText codeInput;

	CaptchaSubmitListener(CaptchaDialog dialog, EditText codeInput) {
		this.captchaDialog = dialog;
		this.codeInput = codeInput;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onClick(View view) {
		String code = this.codeInput.getText().toString();
		// Empty input only shows a toast, and no request is sent.
		if (TextUtils.isEmpty(code)) {
			ToastUtils.showToast("图片验证码不能为空", Toast.LENGTH_SHORT);
			return;
		}
		// Any earlier request is finished before it is replaced, so only the latest submission
		// stays active.
		if (this.captchaDialog.request != null) {
			this.captchaDialog.request.finish();
		}
		this.captchaDialog.request = new RiskCheckRequest().setCode(code)
				.setKey(this.captchaDialog.key);
		RiskCheckRequest requset = this.captchaDialog.request;
		requset.setRequestListener(this.captchaDialog.requestListener);
		ApiRequestDispatcher.dispatch(requset);
		// A new loading dialog is created only when none is showing. In that case dismissLoading
		// does nothing, and any old reference that is not showing is simply overwritten.
		if ((this.captchaDialog.loadingDialog == null)
				|| (!this.captchaDialog.loadingDialog.isShowing())) {
			this.captchaDialog.dismissLoading();
			this.captchaDialog.loadingDialog = new LoadingDialog(this.captchaDialog.context,
					"正在验证...");
			// The user can cancel the loading dialog, and this code leaves the request itself
			// running.
			this.captchaDialog.loadingDialog.setCancelable(true);
			this.captchaDialog.loadingDialog.show();
		}
	}
}
