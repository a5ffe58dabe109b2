/*
 * Back button handler for the group detail page that finishes the activity.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class GroupDetailBackClickListener implements View.OnClickListener {
	final GroupDetailActivity activity;

	GroupDetailBackClickListener(GroupDetailActivity activity) {
		this.activity = activity;
		// Never runs; only keeps a reference to Hack.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}
