/*
 * Click handler that only records a search_label_click event, tagged with the search activity's
 * class name as the page. It starts no search and changes no view.
 */
package com.valsaro.mizhe.module.search.fragment;

import android.view.View;

import com.minebex.common.analyse.AnalyticsManager;
import com.valsaro.mizhe.module.search.SearchPagerActivity;
import com.valsaro.mizhe.utils.ParamsBuilder;

final class SearchLabelClickListener implements View.OnClickListener {
	final SearchPagerFragment fragment;

	SearchLabelClickListener(SearchPagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		AnalyticsManager.peekInstance().trackEventInstant("search_label_click",
			new ParamsBuilder().put("page", SearchPagerActivity.class.getSimpleName()).getParams());
	}
}
