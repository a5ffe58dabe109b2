/*
 * Handles a request reply on the group detail page: success passes res.data to requestTuanBuyInfo
 * with 0 and true, unlike the refresh reply, which passes null, iid and false. Failure toasts the
 * server message, errors go to handleException, and completion dismisses the loading dialog.
 */
package com.valsaro.mizhe.activity;

import android.widget.Toast;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.module.tuanbuy.model.TuanBuyResult;
import com.valsaro.mizhe.utils.ToastUtils;

final class GroupDetailLoadListener implements RequestListener {
	final GroupDetailActivity activity;

	GroupDetailLoadListener(GroupDetailActivity activity) {
		this.activity = activity;
		// Never runs; only keeps a reference to Hack.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onSuccess(Object result) {
		TuanBuyResult res = (TuanBuyResult) result;
		if (res.success) {
			this.activity.requestTuanBuyInfo(res.data, 0, true);
		} else {
			ToastUtils.showToast(res.message, Toast.LENGTH_SHORT);
		}
	}

	@Override
	public final void onError(Exception ex) {
		this.activity.handleException(ex);
	}

	@Override
	public final void onComplete() {
		this.activity.dismissLoadingDialog();
	}
}
