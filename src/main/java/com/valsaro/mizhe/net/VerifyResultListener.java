/*
 * Handles the captcha check result: success finishes the dialog as passed, and failure shows the
 * server message and leaves the dialog open for another try.
 */
package com.valsaro.mizhe.net;

import android.widget.Toast;

import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.net.request.SimpleListener;
import com.valsaro.mizhe.utils.ToastUtils;

final class VerifyResultListener extends SimpleListener {
	final VerifyDialog verifyDialog;

	VerifyResultListener(VerifyDialog verifyDialog) {
		this.verifyDialog = verifyDialog;
	}

	@Override
	public final void onSuccess(Object data) {
		CommonData object = (CommonData) data;
		if (object.success) {
			// 验证通过，结束并通知重发原请求
			verifyDialog.finishWithResult(true);
		} else {
			ToastUtils.showToast(object.message, Toast.LENGTH_SHORT);
		}
	}
}
