/*
 * Retry button for a failed category load: it calls loadCategory(null) on the activity reached
 * through the DressCategoryLoadListener that failed, then hides the empty view.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class DressCategoryRetryListener implements View.OnClickListener {
	final DressCategoryLoadListener loadListener;

	DressCategoryRetryListener(DressCategoryLoadListener l) {
		this.loadListener = l;
		// Never runs; only keeps a reference to Hack.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onClick(View v) {
		this.loadListener.activity.loadCategory(null);
		this.loadListener.activity.emptyView.hide();
	}
}
