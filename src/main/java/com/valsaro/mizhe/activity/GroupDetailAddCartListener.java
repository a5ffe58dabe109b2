/*
 * Handles the add-to-cart reply on the group detail page. A success resets the shared
 * SequenceCounter and, when buying directly with a nonzero cart_id, stores that id as
 * mPendingToken and requests trade confirmation; failures show a toast or, for a "WAIT:" reply, a
 * countdown dialog.
 */
package com.valsaro.mizhe.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.AddCartResult;
import com.valsaro.mizhe.utils.SequenceCounter;
import com.valsaro.mizhe.utils.ToastUtils;
import com.valsaro.mizhe.views.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

final class GroupDetailAddCartListener implements RequestListener {
	final GroupDetailActivity activity;

	GroupDetailAddCartListener(GroupDetailActivity activity) {
		this.activity = activity;
		// Never runs; only keeps a reference to Hack.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onSuccess(Object result) {
		AddCartResult res = (AddCartResult) result;
		if (res.success) {
			SequenceCounter.getInstance().reset();
			if (res.cart_id != 0 && this.activity.mbBuyingDirect) {
				this.activity.mPendingToken = String.valueOf(res.cart_id);
				this.activity.requestTradeConfirm(this.activity.mPendingToken);
				return;
			}
		} else if (TextUtils.equals(res.data, "shipping_deny")) {
			ToastUtils.showToast(res.message, Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(res.wait) || !res.wait.startsWith("WAIT:")) {
			// Any failure that is neither a shipping denial nor a "WAIT:" reply shows the server
			// message.
			ToastUtils.showToast(res.message, Toast.LENGTH_SHORT);
		} else {
			// Five seconds is kept when the number cannot be parsed; for example "WAIT:12" gives
			// 12, while "WAIT:x" falls back to 5 and reports the raw text.
			int second = 5;
			SequenceCounter.getInstance().increment();
			try {
				second = Integer.parseInt(res.wait.substring(res.wait.indexOf(":") + 1));
			} catch (Exception e) {
				MobclickAgent.reportError(this.activity, "can not wait for " + res.wait);
			}
			LoadingDialog dialog = new LoadingDialog(this.activity, res.message);
			dialog.setCountdown(second);
			dialog.show();
		}
	}

	@Override
	public final void onError(Exception error) {
		this.activity.handleException(error);
	}

	@Override
	public final void onComplete() {
		// Exceptions thrown while dismissing the loading dialog are ignored, so completion never
		// throws.
		try {
			this.activity.dismissLoadingDialog();
		} catch (Exception e) {
		}
	}
}
