/*
 * Share button handler that opens the activity's share dialog, passing the activity and its iid
 * converted to a string.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class GroupDetailShareClickListener implements View.OnClickListener {
	final GroupDetailActivity activity;

	GroupDetailShareClickListener(GroupDetailActivity activity) {
		this.activity = activity;
		// Never runs; only keeps a reference to Hack.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onClick(View v) {
		this.activity.showShareDialog(this.activity, String.valueOf(this.activity.iid));
	}
}
