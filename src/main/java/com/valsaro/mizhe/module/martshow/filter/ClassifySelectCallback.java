/*
 * Fills a ClassifySelectFragment's category adapter from a ClassifySelectResult, or shows an empty
 * message when there are no main categories. It also passes the search bar settings to the parent
 * categoryFragment when one is attached. On error it reports through the hosting BaseActivity and
 * sets a retry that reloads the categories.
 */
package com.valsaro.mizhe.module.martshow.filter;

import android.view.View;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.activity.BaseActivity;

final class ClassifySelectCallback
		implements RequestListener {

	final ClassifySelectFragment fragment;

	ClassifySelectCallback(
			ClassifySelectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onSuccess(Object obj) {
		ClassifySelectResult result = (ClassifySelectResult) obj;
		if(result.main_categorys != null
				&& !result.main_categorys.isEmpty()) {
			fragment.emptyView.setVisibility(View.GONE);
			fragment.adapter.addItems(result.main_categorys);
			fragment.adapter.notifyDataSetChanged();
		}else {
			fragment.emptyView.showMessage(
					"暂时没有分类信息",-1,null);
		}

		// Runs whether or not categories were found, so the search bar follows each successful
		// result.
		if (fragment.categoryFragment != null) {
			fragment.categoryFragment.updateSearchBar(
					result.hidden_search_bar,result.search_tip,result.keyword);
		}
	}

	@Override
	public final void onComplete() {

	}

	@Override
	public final void onError(Exception e) {
		((BaseActivity) fragment.getActivity()).handleException(e);
		fragment.emptyView.setRetryListener(
				new ClassifyRetryClickListener(this));
	}

}
