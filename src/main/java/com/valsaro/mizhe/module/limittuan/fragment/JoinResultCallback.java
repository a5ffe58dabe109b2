/*
 * Handles the server's reply to a join-by-token request. On success it posts a TuanBuyModelUtils
 * event on the default EventBus. It then opens the group detail page for the returned id and
 * closes the dialog. Any server message is written into the dialog either way.
 */
package com.valsaro.mizhe.module.limittuan.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.activity.GroupDetailActivity;
import com.valsaro.mizhe.module.tuanbuy.model.TuanBuyModelUtils;
import com.valsaro.mizhe.module.tuanbuy.model.TuanBuyResult;

import de.greenrobot.event.EventBus;

/** 参团的回调 */

final class JoinResultCallback implements RequestListener {
	final LimitGroupFragment fragment;

	JoinResultCallback(LimitGroupFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onComplete() {

	}

	@Override
	public final void onSuccess(Object object) {
		TuanBuyResult result = (TuanBuyResult) object;
		if (result.success) {
			EventBus.getDefault().post(new TuanBuyModelUtils());
			// result.data must hold a decimal integer; otherwise parseInt throws
			// NumberFormatException.
			int iid = Integer.parseInt(result.data);
			Intent intent = new Intent(fragment.getActivity(),
					GroupDetailActivity.class);
			intent.putExtra("iid", iid);
			intent.putExtra("fromBaotuanIntro", true);
			fragment.startActivity(intent);
			fragment.joinDialog.dismiss();
		}
		// This check runs after success as well as failure, so a non-empty message is always
		// written into the dialog's tv_message view and made visible.
		if (!TextUtils.isEmpty(result.message)) {
			TextView tv = (TextView) fragment.joinDialog
					.findViewById(R.id.tv_message);
			tv.setVisibility(View.VISIBLE);
			tv.setText(result.message);
		}
	}

	/**
	 * The cast assumes the fragment sits in a BaseActivity; any other host activity makes it throw
	 * ClassCastException.
	 */
	@Override
	public final void onError(Exception e) {
		((BaseActivity) fragment.getActivity()).handleException(e);
	}

}
