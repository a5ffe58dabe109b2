/*
 * Confirm button for the info dialog: it opens the SKU dialog with argument 1 first, then
 * dismisses infoDialog if it exists and is still showing.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class GroupDetailDialogOkListener implements View.OnClickListener {
	final GroupDetailActivity activity;

	GroupDetailDialogOkListener(GroupDetailActivity activity) {
		this.activity = activity;
		// Never runs; only keeps a reference to Hack.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onClick(View v) {
		this.activity.showSkuDialog(1);
		if (this.activity.infoDialog != null && this.activity.infoDialog.isShowing()) {
			this.activity.infoDialog.dismiss();
		}
	}
}
