/*
 * Retry button on the network error view: it asks the manager's callback to reload and puts the
 * empty view back into its loading state.
 */
package com.valsaro.mizhe.utils;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {

	final RefreshRequestListener refreshListener;

	RetryClickListener(RefreshRequestListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	@Override
	public void onClick(View v) {
		if (refreshListener.listViewManager.callback != null){
			refreshListener.listViewManager.callback.onRetry();
		}
		refreshListener.listViewManager.emptyView.showLoading();
	}
}
