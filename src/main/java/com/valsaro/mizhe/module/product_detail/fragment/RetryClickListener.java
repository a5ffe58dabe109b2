/*
 * Retry action for the recommendation list's network-error view: it restarts the first-page
 * request through the owning fragment and puts the empty view back into its loading state.
 */
package com.valsaro.mizhe.module.product_detail.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class RetryClickListener implements View.OnClickListener {

	final RecomFirstPageListener listener;

	RetryClickListener(RecomFirstPageListener listener) {
		this.listener = listener;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onClick(View v) {
		listener.owner.loadFirstPage();
		listener.owner.emptyView.showLoading();
	}
}
