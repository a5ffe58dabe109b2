/*
 * Shows an image captcha in a ThemeDialog and checks the typed code with a RiskCheckRequest.
 * showCaptcha builds the dialog and loads the image from imageUrl plus the Base64 of a freshly
 * generated key. The helper listeners share this object's package-visible fields.
 * CaptchaRefreshListener reloads the image with a new key. CaptchaSubmitListener sends the code
 * together with the current key and shows a loading dialog. CaptchaRequestCallback reports success
 * to CaptchaListener and closes the dialog, or loads a new image on failure.
 */
package com.valsaro.mizhe.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.coupondialog.ThemeDialog;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.net.request.RiskCheckRequest;
import com.valsaro.mizhe.net.Base64Encoder;
import com.valsaro.mizhe.views.CustomDraweeView;
import com.valsaro.mizhe.views.LoadingDialog;

public final class CaptchaDialog {
	String imageUrl;
	CustomDraweeView codeImage;
	Dialog dialog;
	Context context;
	RiskCheckRequest request;
	/**
	 * The last key from generateKey. Every image reload replaces it, so a submission is sent with
	 * the key of the image currently on screen.
	 */
	String key;
	LoadingDialog loadingDialog;
	CaptchaListener listener;
	/**
	 * One callback instance is created per CaptchaDialog and reused for every submission.
	 */
	RequestListener<CommonData> requestListener = new CaptchaRequestCallback(this);

	public CaptchaDialog(Context context) {
		this.context = context;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public interface CaptchaListener {
		void onVerified();
	}

	public final void setListener(CaptchaListener listener) {
		this.listener = listener;
	}

	/**
	 * Dismisses any dialog already shown first, so repeated calls leave only one captcha dialog
	 * open.
	 */
	public final void showCaptcha(String imageUrl) {
		if (this.dialog != null) {
			this.dialog.dismiss();
			this.dialog = null;
		}

		this.imageUrl = imageUrl;
		View layout = LayoutInflater.from(this.context).inflate(R.layout.dialog_check_code, null);
		EditText edt_code = (EditText) layout.findViewById(R.id.edt_code);
		this.codeImage = (CustomDraweeView) layout.findViewById(R.id.iv_code);
		this.codeImage.setOnClickListener(new CaptchaRefreshListener(this));

		// generateKey also stores the key in this.key, so the key the image was loaded with is the
		// one later submitted.
		FrescoHelper.loadSmallImage(this.imageUrl + Base64Encoder.encode(generateKey()), this.codeImage);

		ThemeDialog.Builder builder = new ThemeDialog.Builder(this.context);
		builder.setCustomView(layout);
		builder.setPositiveButton("确定", new CaptchaSubmitListener(this, edt_code));
		builder.setNegativeButton("取消", null);
		// Sets the dialog width to 285dp, converted to pixels.
		builder.setWidth(MizheUtils.dpToPx(285.0F));
		this.dialog = builder.create();
		this.dialog.show();
	}

	/**
	 * The key is the DES encryption of the device's unique id, three spaces, and the value of
	 * TimeUtils.elapsedSince(0L). The key changes as that value changes, which is why each reload
	 * asks for a new one.
	 */
	final String generateKey() {
		String key = SecurityUtils.desEncrypt(DeviceUtils.getDeviceUniqueId(MizheApplication.getApp()) + "   "
				+ TimeUtils.elapsedSince(0L));
		this.key = key;
		return key;
	}

	/**
	 * The reference is cleared only when the dialog was showing. A loading dialog that is not
	 * showing stays referenced.
	 */
	public final void dismissLoading() {
		if ((this.loadingDialog != null) && (this.loadingDialog.isShowing())) {
			this.loadingDialog.dismiss();
			this.loadingDialog = null;
		}
	}

	/**
	 * Finishes any request still in flight, then closes the captcha dialog. The loading dialog is
	 * not touched here.
	 */
	public final void dismiss() {
		if ((this.request != null) && (!this.request.isFinish())) {
			this.request.finish();
			this.request = null;
		}
		if (this.dialog != null) {
			this.dialog.dismiss();
			this.dialog = null;
		}
	}
}
