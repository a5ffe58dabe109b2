/*
 * Click handler that toggles the sort panel of a CategoryTabsActivity, doing the same as the back
 * listener.
 */
package com.valsaro.mizhe.module.martshow.filter;

import android.view.View;

final class CategoryTabsCloseClickListener implements View.OnClickListener {

	final CategoryTabsActivity activity;

	CategoryTabsCloseClickListener(CategoryTabsActivity activity) {
		this.activity = activity;
	}

	@Override public final void onClick(View view) {
		this.activity.toggleSortPanel();
	}

}
