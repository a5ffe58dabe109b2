/*
 * Handles the response for a further page of search results in CategoryTabFragment. It appends the
 * items to the fragment's adapter, records the returned page and ends the load-more state of the
 * list. A null result and an error both end in onLoadMoreFailed.
 */
package com.valsaro.mizhe.module.martshow.filter;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.SearchItemList;
import com.valsaro.mizhe.utils.ExceptionHelper;

final class CategoryTabLoadMoreCallback
		implements RequestListener {

	final CategoryTabFragment fragment;

	CategoryTabLoadMoreCallback(CategoryTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override public final void onSuccess(Object result) {
		SearchItemList searchItemList = (SearchItemList) result;
		if (searchItemList != null) {
			// An empty page leaves currentPage and the items unchanged, but the count check below
			// still runs.
			if (searchItemList.mPageSize > 0) {
				fragment.currentPage = searchItemList.mPage;
				fragment.searchAdapter.getItems().addAll(searchItemList.mSearchItems);
				fragment.searchAdapter.notifyDataSetChanged();
			}
			// Loading stops once the adapter holds the server's total count, e.g. mCount 40 with
			// 40 items shown.
			if (searchItemList.mCount <= fragment.searchAdapter.getDataSize()) {
				fragment.setCanLoadMore(false);
			}
			fragment.loadMoreListView.onLoadMoreCompleted();
		} else {
			fragment.loadMoreListView.onLoadMoreFailed();
		}
	}

	@Override public final void onComplete() {

	}

	@Override public final void onError(Exception e) {
		ExceptionHelper.handleException(e);
		fragment.loadMoreListView.onLoadMoreFailed();
	}

}
