/*
 * Done button handler that makes the popup post its current selection through submitFilter.
 */
package com.valsaro.mizhe.module.search.view;

import android.view.View;

final class DoneClickListener implements View.OnClickListener {
	final FilterPopupWindow popup;

	DoneClickListener(FilterPopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View v) {
		popup.submitFilter();
	}
}
