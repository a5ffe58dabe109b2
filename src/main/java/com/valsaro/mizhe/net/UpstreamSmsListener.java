/*
 * Receives the upstream SMS details and, on success, opens the SMS composer prefilled with the
 * server's number and text; on failure it shows the server message.
 */
package com.valsaro.mizhe.net;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.valsaro.mizhe.model.UpstreamSMS;
import com.valsaro.mizhe.model.net.request.SimpleListener;
import com.valsaro.mizhe.utils.ToastUtils;

final class UpstreamSmsListener extends SimpleListener {
	final VerifyDialog verifyDialog;

	UpstreamSmsListener(VerifyDialog verifyDialog) {
		this.verifyDialog = verifyDialog;
	}

	@Override
	public final void onSuccess(Object data) {
		UpstreamSMS object = (UpstreamSMS) data;
		if (object.success) {
			if (object.mSms != null) {
				Intent intent = new Intent(Intent.ACTION_SENDTO);
				intent.putExtra("sms_body", object.mSms.mContent);
				intent.setType("vnd.android-dir/mms-sms");
				intent.setData(Uri.parse("smsto:" + object.mSms.mNumber));
				verifyDialog.startActivity(intent);

				// Starts a fresh attempt count and lets onResume schedule the delayed check once
				// the user returns from the SMS app.
				verifyDialog.retryCount = 0;
				verifyDialog.smsSent = true;
			}
		} else {
			ToastUtils.showToast(object.message, Toast.LENGTH_SHORT);
		}
	}

	@Override
	public final void onComplete() {
		// Closes the loading dialog that SendCodeClickListener opened.
		verifyDialog.dismissLoadingDialog();
	}
}
