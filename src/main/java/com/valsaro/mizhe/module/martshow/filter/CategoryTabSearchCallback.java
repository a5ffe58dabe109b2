/*
 * Handles the response of a fresh search in CategoryTabFragment. It replaces the adapter's items
 * and resets the page to 1, then updates the empty view and the filterSellout flag. On error it
 * arms the empty view's retry with a RetryClickListener that reloads the items.
 */
package com.valsaro.mizhe.module.martshow.filter;

import android.view.View;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.SearchItemList;
import com.valsaro.mizhe.utils.ExceptionHelper;

final class CategoryTabSearchCallback
		implements RequestListener {

	final CategoryTabFragment fragment;

	CategoryTabSearchCallback(CategoryTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override public final void onSuccess(Object obj) {
		SearchItemList searchItemList = (SearchItemList) obj;
		if (searchItemList != null) {
			// Reset to page 1 and cleared so a new search never mixes with earlier results; later
			// load-more responses advance currentPage from here.
			fragment.currentPage = 1;
			fragment.searchAdapter.getItems().clear();
			fragment.searchAdapter.getItems().addAll(searchItemList.mSearchItems);
			fragment.searchAdapter.notifyDataSetChanged();
			// 判断是否还能够加载更多
			fragment.setCanLoadMore(searchItemList.mCount > fragment.searchAdapter.getDataSize());
			// Scrolls back to the top so the new results start in view.
			fragment.loadMoreListView.setSelection(0);

			if(searchItemList.mSearchItems != null && !searchItemList.mSearchItems.isEmpty()){
				fragment.emptyView.setVisibility(View.GONE);
			}else {
				// A -1 and null are passed alongside the message.
				fragment.emptyView.showMessage("暂无相关商品",-1,null);
			}

			fragment.filterSellout = searchItemList.mFilterSellout;
		}
	}

	@Override public final void onComplete() {
		// The pull-to-refresh indicator is stopped here, in onComplete, not in onSuccess.
		fragment.listView.onRefreshComplete();
	}

	@Override public final void onError(Exception e) {
		ExceptionHelper.handleException(e);
		fragment.emptyView.setRetryListener(new RetryClickListener(this));
	}

}
