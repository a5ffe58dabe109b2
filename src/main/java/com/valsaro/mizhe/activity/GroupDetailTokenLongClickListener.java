/*
 * Long-press handler that copies the group-buy token to the clipboard, using the token as both
 * label and text, and shows a copied tip; an empty or null token does nothing.
 */
package com.valsaro.mizhe.activity;

import android.text.TextUtils;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.module.tuanbuy.model.TuanBuyInfo;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.ToastUtils;

final class GroupDetailTokenLongClickListener implements View.OnLongClickListener {
	final GroupDetailActivity activity;
	final TuanBuyInfo info;

	GroupDetailTokenLongClickListener(GroupDetailActivity activity, TuanBuyInfo info) {
		this.activity = activity;
		this.info = info;
		// Never runs; only keeps a reference to Hack.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final boolean onLongClick(View v) {
		if (!TextUtils.isEmpty(this.info.token)) {
			MizheUtils.copyToClipboard(this.activity.getApplicationContext(), this.info.token, this.info.token);
			ToastUtils.showToast(R.string.tip_info_been_copied_to_clipboard);
		}
		// Returning false leaves the long press unconsumed.
		return false;
	}
}
