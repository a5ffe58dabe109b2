/*
 * Handles the result of the captcha check request. On success it notifies the dialog's
 * CaptchaListener and closes the captcha dialog. On failure it shows a new image and the server's
 * message. The loading dialog is closed in onComplete.
 */
package com.valsaro.mizhe.utils;

import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.net.Base64Encoder;

final class CaptchaRequestCallback implements RequestListener<CommonData> {
	final CaptchaDialog captchaDialog;

	CaptchaRequestCallback(CaptchaDialog captchaDialog) {
		this.captchaDialog = captchaDialog;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onSuccess(CommonData data) {
		// If the server rejects the code, the old image is replaced, so the user must read and
		// type a new code.
		if (data.success) {
			if (this.captchaDialog.listener != null) {
				this.captchaDialog.listener.onVerified();
			}
			if (captchaDialog.dialog != null) {
				this.captchaDialog.dialog.dismiss();
				this.captchaDialog.dialog = null;
			}
		} else {
			// A new key is needed for the new image, since the next submit sends whatever key is
			// stored on the dialog.
			String key = this.captchaDialog.generateKey();
			FrescoHelper.loadSmallImage(
					this.captchaDialog.imageUrl + Base64Encoder.encode(key), this.captchaDialog.codeImage);
			ToastUtils.showToast(data.message, Toast.LENGTH_SHORT);
		}
	}

	@Override
	public final void onComplete() {
		this.captchaDialog.dismissLoading();
	}

	@Override
	public final void onError(Exception e) {
		// Errors are only passed to ExceptionHelper, and the captcha dialog stays open.
		ExceptionHelper.handleException(e);
	}
}
