/*
 * Click handler for the big-brand fragment that closes the screen by passing the click on to its
 * activity's back-press handling.
 */
package com.valsaro.mizhe.module.limittuan.fragment;

import android.view.View;

final class BigBrandBackListener implements View.OnClickListener {
	final LimitBigBrandFragment fragment;

	BigBrandBackListener(LimitBigBrandFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.getActivity().onBackPressed();
	}
}
