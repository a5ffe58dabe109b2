/*
 * Runs the LoadingDialog countdown: each message lowers the dialog's countdown by one, then
 * dismisses the dialog at zero or queues the next message one second later.
 */
package com.valsaro.mizhe.views;

import android.os.Handler;
import android.os.Message;

import com.valsaro.android.nuwa.Hack;

final class CountdownHandler extends Handler {
	
	final LoadingDialog dialog;
	
	CountdownHandler(LoadingDialog dialog) {
		this.dialog = dialog;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	public final void handleMessage(Message msg) {
		dialog.countdown--;
		if (dialog.countdown <= 0) {
			dialog.dismiss();
		}else {
			this.sendEmptyMessageDelayed(0, 1000);	
		}
	}
}
