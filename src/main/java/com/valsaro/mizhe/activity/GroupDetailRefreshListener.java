/*
 * Handles a refresh reply on the group detail page: success requests the group-buy info again by
 * the activity's iid, while a failure with a message shows that message in the join dialog's
 * tv_message view and as a toast.
 */
package com.valsaro.mizhe.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.module.tuanbuy.model.TuanBuyResult;
import com.valsaro.mizhe.utils.ToastUtils;

final class GroupDetailRefreshListener implements RequestListener {
	final GroupDetailActivity activity;

	GroupDetailRefreshListener(GroupDetailActivity activity) {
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
			this.activity.requestTuanBuyInfo(null, this.activity.iid, false);
		} else if (!TextUtils.isEmpty(res.message) && this.activity.joinDialog != null) {
			// A failure with an empty message or no join dialog shows nothing; the message view is
			// made visible so the text appears even if it was hidden.
			TextView dialogMessage = (TextView) this.activity.joinDialog.findViewById(R.id.tv_message);
			dialogMessage.setVisibility(View.VISIBLE);
			dialogMessage.setText(res.message);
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
