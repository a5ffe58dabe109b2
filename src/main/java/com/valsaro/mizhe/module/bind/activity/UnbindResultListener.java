/*
 * Handles the unbind request's outcome for the multi-account screen: a successful response shows a
 * toast and closes the screen, a rejected one shows the server's message, and errors go to the
 * activity's exception handling.
 */
package com.valsaro.mizhe.module.bind.activity;

import android.widget.Toast;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.utils.ToastUtils;

final class UnbindResultListener implements RequestListener {
	final MutiBindCheckActivity activity;

	UnbindResultListener(MutiBindCheckActivity activity) {
		this.activity = activity;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onSuccess(Object result) {
		// The result is cast to CommonData, so the request must deliver that type.
		CommonData data = (CommonData) result;
		if (data.success) {
			ToastUtils.showToast("解绑成功", Toast.LENGTH_SHORT);
			activity.finish();
		}else{
			ToastUtils.showToast(data.message, Toast.LENGTH_SHORT);
		}
        
	}

	@Override
	public final void onComplete() {

	}

	@Override
	public final void onError(Exception exception) {
		activity.handleException(exception);
	}
}
