/*
 * Handles load-more responses for a ListViewManager. A non-null result advances the page, goes to
 * the data listener and ends the footer loading. A null result or an error is reported through
 * ExceptionHelper and marks the load as failed.
 */
package com.valsaro.mizhe.utils;

import com.valsaro.minebex.callback.RequestListener;

final class LoadMoreRequestListener implements RequestListener  {

	final ListViewManager listViewManager;

	LoadMoreRequestListener(ListViewManager listViewManager) {
		this.listViewManager = listViewManager;
	}

	@Override
	public void onComplete() {
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(Object result) {
		if (result != null){
			// Advancing only on success keeps currentPage at the last page actually received.
			listViewManager.currentPage++;
			if (listViewManager.dataListener != null){
				listViewManager.dataListener.onSuccess(result);
			}
			listViewManager.refreshView.onLoadMoreCompleted();
		}else {
			// A null result is treated as a failure, so the footer is marked failed like any other
			// error.
			onError(new RuntimeException());
		}
	}

	@Override
	public void onError(Exception e) {
		ExceptionHelper.handleException(e);
		listViewManager.refreshView.onLoadMoreFailed();
	}

}
