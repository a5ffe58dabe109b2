/*
 * Handles the hot-label response for SearchPagerFragment: it copies the server's default keyword
 * into the input hint, then fills or hides the hot-label area. Failures and completion are
 * ignored, so the views stay as they were.
 */
package com.valsaro.mizhe.module.search.fragment;

import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.module.search.model.SearchHotLableList;

final class HotLabelCallback implements RequestListener<SearchHotLableList> {
	final SearchPagerFragment fragment;

	HotLabelCallback(SearchPagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onSuccess(SearchHotLableList result) {
		// An empty or null default keyword keeps whatever hint is already set.
		if (!TextUtils.isEmpty(result.default_keyword)) {
			fragment.hint = result.default_keyword;
			fragment.keyInput.setHint(result.default_keyword);
		}

		// A null or empty list hides both the title view and the label area.
		if (result.mSearchHotLableItems != null && !result.mSearchHotLableItems.isEmpty()) {
			fragment.hotTipView.setVisibility(View.VISIBLE);
			fragment.hotLabelLayout.setVisibility(View.VISIBLE);
			// Old label views are removed here, and layoutItems then builds one view for each new
			// item.
			fragment.hotLabelLayout.removeAllViews();
			fragment.hotLabelLayout.setItems(result.mSearchHotLableItems);
			fragment.hotLabelLayout.layoutItems();
		} else {
			fragment.hotTipView.setVisibility(View.GONE);
			fragment.hotLabelLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onError(Exception e) {
	}

	@Override
	public final void onComplete() {
	}
}
