/*
 * Passes a tapped label straight to the fragment's label search, with no analytics, unlike the
 * listener for popular searches.
 */
package com.valsaro.mizhe.module.search.fragment;

import com.valsaro.mizhe.module.search.view.SearchLableLayout;

final class SearchKeywordClickListener implements SearchLableLayout.OnLabelClickListener {
	final SearchPagerFragment fragment;

	SearchKeywordClickListener(SearchPagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onLabelClick(Object item) {
		SearchPagerFragment.searchLabel(fragment, item);
	}
}
