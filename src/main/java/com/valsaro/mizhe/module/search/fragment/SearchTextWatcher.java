/*
 * Drives the suggestion list from the search input. Each edit clears the old suggestions at once,
 * then either requests new ones or goes back to the label view.
 */
package com.valsaro.mizhe.module.search.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.valsaro.mizhe.views.CustomAutoCompleteTextView;

final class SearchTextWatcher extends CustomAutoCompleteTextView.SimpleTextWatcher {
	final SearchPagerFragment fragment;

	SearchTextWatcher(SearchPagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		fragment.suggestAdapter.clear();
		fragment.suggestAdapter.notifyDataSetChanged();
		// Blankness is tested on the trimmed text, but the untrimmed text is sent; an input of
		// only spaces shows the labels again.
		if (!TextUtils.isEmpty(s.toString().trim())) {
			SearchPagerFragment.requestSuggest(fragment, s.toString());
		} else {
			fragment.listView.setVisibility(View.GONE);
			fragment.labelContainer.setVisibility(View.VISIBLE);
		}
	}
}
