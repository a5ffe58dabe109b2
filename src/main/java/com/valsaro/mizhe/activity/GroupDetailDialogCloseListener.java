/*
 * Close button for the info dialog on the group detail page: it dismisses infoDialog only when it
 * exists and is showing, so a click with no dialog does nothing.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class GroupDetailDialogCloseListener implements View.OnClickListener {
	final GroupDetailActivity activity;

	GroupDetailDialogCloseListener(GroupDetailActivity activity) {
		this.activity = activity;
		// Never runs; only keeps a reference to Hack.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onClick(View v) {
		if (this.activity.infoDialog != null && this.activity.infoDialog.isShowing()) {
			this.activity.infoDialog.dismiss();
		}
	}
}
