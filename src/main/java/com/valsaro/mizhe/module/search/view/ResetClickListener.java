/*
 * Reset button handler that makes the popup return both selections to the no-filter id 0.
 */
package com.valsaro.mizhe.module.search.view;

import android.view.View;

final class ResetClickListener implements View.OnClickListener {
	final FilterPopupWindow popup;

	ResetClickListener(FilterPopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View v) {
		popup.resetFilter();
	}
}
