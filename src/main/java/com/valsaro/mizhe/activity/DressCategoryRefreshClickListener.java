/*
 * Click handler that forwards to DressCategoryActivity.refresh, so any view it is set on triggers
 * the activity's refresh.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class DressCategoryRefreshClickListener implements View.OnClickListener {
	final DressCategoryActivity activity;

	DressCategoryRefreshClickListener(DressCategoryActivity activity) {
		this.activity = activity;
		// Never runs; only keeps a reference to Hack.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onClick(View v) {
		this.activity.refresh();
	}
}
