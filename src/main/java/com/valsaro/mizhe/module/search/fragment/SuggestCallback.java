/*
 * Applies a suggestion response to SearchPagerFragment. A non-empty list replaces the adapter
 * contents and swaps the label area for the list, while an empty result swaps back; errors and
 * completion do nothing.
 */
package com.valsaro.mizhe.module.search.fragment;

import android.view.View;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.SearchSuggestResult;
import com.valsaro.mizhe.utils.ObjectUtils;

final class SuggestCallback implements RequestListener<SearchSuggestResult> {
	final SearchPagerFragment fragment;

	SuggestCallback(SearchPagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onSuccess(SearchSuggestResult result) {
		if (!ObjectUtils.isEmpty(result.mSearchSuggestItems)) {
			// Visibility is toggled only when the state changes, so repeated results do not
			// re-show views that are already showing.
			if (!fragment.listView.isShown()) {
				fragment.listView.setVisibility(View.VISIBLE);
				fragment.labelContainer.setVisibility(View.GONE);
			}
			fragment.suggestAdapter.clear();
			fragment.suggestAdapter.addItems(result.mSearchSuggestItems);
			fragment.suggestAdapter.notifyDataSetChanged();
		} else {
			if (fragment.listView.isShown()) {
				fragment.listView.setVisibility(View.GONE);
				fragment.labelContainer.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public final void onComplete() {
	}

	@Override
	public final void onError(Exception e) {
	}
}
