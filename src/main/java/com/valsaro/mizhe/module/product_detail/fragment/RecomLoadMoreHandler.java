/*
 * Connects the recommendation list's load-more trigger to MartShowRecomFragment. It allows a load
 * only while hasMore is true and then calls loadNextPage, which skips the call if a request is
 * still running.
 */
package com.valsaro.mizhe.module.product_detail.fragment;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.views.LoadMoreListView;

final class RecomLoadMoreHandler extends LoadMoreListView.LoadMoreCallback {

	final MartShowRecomFragment owner;

	RecomLoadMoreHandler(MartShowRecomFragment owner) {
		super();
		this.owner = owner;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final boolean canLoadMore() {
		return owner.hasMore;
	}

	@Override
	public final void loadMore() {
		owner.loadNextPage();
	}
}
