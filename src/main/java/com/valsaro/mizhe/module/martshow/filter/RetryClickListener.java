/*
 * Retry handler that reruns the item search of the fragment held by its CategoryTabSearchCallback.
 */
package com.valsaro.mizhe.module.martshow.filter;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {

	final CategoryTabSearchCallback callback;

	RetryClickListener(CategoryTabSearchCallback callback) {
		this.callback = callback;
	}

	@Override public final void onClick(View view) {
		callback.fragment.reloadItems();
	}

}
