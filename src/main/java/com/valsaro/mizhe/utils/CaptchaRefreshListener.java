/*
 * Reloads the captcha image with a newly generated key when the image is tapped.
 */
package com.valsaro.mizhe.utils;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.net.Base64Encoder;

final class CaptchaRefreshListener implements View.OnClickListener {
	final CaptchaDialog captchaDialog;

	CaptchaRefreshListener(CaptchaDialog dialog) {
		this.captchaDialog = dialog;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onClick(View view) {
		// The new key is stored on the CaptchaDialog, so a later submit sends the key that matches
		// this image.
		String key = this.captchaDialog.generateKey();
		FrescoHelper.loadSmallImage(this.captchaDialog.imageUrl + Base64Encoder.encode(key),
				this.captchaDialog.codeImage);
	}
}
