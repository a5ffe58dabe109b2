/*
 * Runs the search for a tapped popular label. It then reports the tap, with the page name and the
 * label title, to the app's analytics and to Umeng.
 */
package com.valsaro.mizhe.module.search.fragment;

import com.valsaro.mizhe.module.search.model.SearchItem;
import com.valsaro.mizhe.module.search.view.SearchLableLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

final class SearchItemClickListener implements SearchLableLayout.OnLabelClickListener {
	final SearchPagerFragment fragment;

	SearchItemClickListener(SearchPagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onLabelClick(Object item) {
		// The casts below assume this layout's items are SearchItem objects; a String label would
		// throw ClassCastException.
		SearchPagerFragment.searchLabel(fragment, item);
		Map<String, String> data = new HashMap<String, String>();
		data.put("page", SearchPagerFragment.class.getSimpleName());
		data.put("keyword", ((SearchItem) item).title);
		fragment.analyse("KSearchEveryoneSearch", data);
		MobclickAgent.onEvent(fragment.getActivity(), "KSearchEveryoneSearch", ((SearchItem) item).title);
	}
}
