/*
 * Runs on the looper it is given and reacts to two message kinds: 0 opens VerifyDialog with
 * msg.obj as JSON, and 1 closes a verification and, if it passed, resends the stored request.
 */
package com.valsaro.mizhe.net;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.utils.JsonUtils;

final class ResultHandler extends Handler {
	ResultHandler(Looper looper) {
		super(looper);
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			// 需要用户输入验证码
			case 0:
				Intent i = new Intent(MizheApplication.getApp(), VerifyDialog.class);
				i.putExtra("data", JsonUtils.toJson2(msg.obj));
				// Needed because the activity is started from the application context, not from an
				// activity.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				MizheApplication.getApp().startActivity(i);
				break;
			// 验证结束，通过时重发原请求
			case 1:
				if (msg.arg1 == 1 && BaseApiRequest.reSendRequest != null) {
					BaseApiRequest.reSendRequest.isFinished = false;
					BaseApiRequest.reSendRequest.requestSetNull = true;
					ApiRequestDispatcher.dispatch(BaseApiRequest.reSendRequest);
				}
				// Cleared in every case, so a failed or cancelled check drops the pending request.
				BaseApiRequest.reSendRequest = null;
				break;
		}
	}
}
