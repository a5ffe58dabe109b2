/*
 * Click handler that only forwards to DressCategoryActivity.showFilterDialog, letting any view it
 * is set on open the category filter dialog.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class DressCategoryFilterClickListener implements View.OnClickListener {
	final DressCategoryActivity activity;

	DressCategoryFilterClickListener(DressCategoryActivity activity) {
		this.activity = activity;
		// Never runs; only keeps a reference to Hack.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onClick(View v) {
		this.activity.showFilterDialog();
	}
}
