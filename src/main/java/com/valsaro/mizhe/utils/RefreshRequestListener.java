/*
 * Handles refresh responses for a ListViewManager. Completion ends the pull-to-refresh spinner,
 * and a non-null result resets paging to page 1 and goes to the data listener. A null result or an
 * error is reported and switches the empty view to a network error with a retry button.
 */
package com.valsaro.mizhe.utils;

import com.valsaro.minebex.callback.RequestListener;

final class RefreshRequestListener implements RequestListener {

	final ListViewManager listViewManager;

	RefreshRequestListener(ListViewManager listViewManager) {
		this.listViewManager = listViewManager;
	}

	@Override
	public void onComplete() {
		listViewManager.refreshView.onRefreshComplete();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(Object result) {
		// 刷新时更新page，用于加载更多
		if (result != null){
			listViewManager.currentPage = 1;
			if (listViewManager.dataListener != null){
				listViewManager.dataListener.onFailure(result);
			}
		}else {
			// A null result takes the error path, so the user gets the retry view.
			onError(new RuntimeException());
		}
	}

	@Override
	public void onError(Exception e) {
		ExceptionHelper.handleException(e);
		// Each error creates a new retry handler bound to this listener.
		listViewManager.emptyView.showNetworkError(new RetryClickListener(this));
	}

}
