/*
 * Click handler that toggles the sort panel of a CategoryTabsActivity through its toggleSortPanel
 * method.
 */
package com.valsaro.mizhe.module.martshow.filter;

import android.view.View;

final class CategoryTabsBackClickListener implements View.OnClickListener {

	final CategoryTabsActivity activity;

	CategoryTabsBackClickListener(CategoryTabsActivity activity) {
		this.activity = activity;
	}

	@Override public final void onClick(View view) {
		this.activity.toggleSortPanel();
	}

}
