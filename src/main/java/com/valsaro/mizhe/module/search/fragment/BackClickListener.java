/*
 * Click handler that sends a tap to the host activity's back handling, as if the back key were
 * pressed.
 */
package com.valsaro.mizhe.module.search.fragment;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final SearchPagerFragment fragment;

	BackClickListener(SearchPagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.getActivity().onBackPressed();
	}
}
