/*
 * Retry handler that reloads the categories of the fragment held by its ClassifySelectCallback.
 */
package com.valsaro.mizhe.module.martshow.filter;

import android.view.View;

final class ClassifyRetryClickListener
		implements View.OnClickListener {

	final ClassifySelectCallback callback;

	ClassifyRetryClickListener(
			ClassifySelectCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(View view) {
		callback.fragment.loadCategories();
	}

}
