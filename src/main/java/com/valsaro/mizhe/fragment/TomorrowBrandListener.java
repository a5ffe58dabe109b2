/*
 * Takes the response to the first-page brand request for TomorrowBrandTuanFragment. onSuccess
 * replaces the fragment's shared mData list with the returned shops. onComplete stops the
 * pull-to-refresh spinner, then either shows the no-data view or hands mData to the adapter,
 * working on whatever mData holds when it runs.
 */
package com.valsaro.mizhe.fragment;

import android.view.View;

import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.BrandShopItems;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;

class TomorrowBrandListener implements ApiRequestListener<BrandShopItems> {
	final TomorrowBrandTuanFragment fragment;

	TomorrowBrandListener(TomorrowBrandTuanFragment f) {
		fragment = f;
	}

	@Override
	public void onComplete() {
		fragment.mPullListView.onRefreshComplete();

		if (fragment.mData.size() == 0) {
			fragment.mProgressBar.setVisibility(View.GONE);
			fragment.mNoData.setVisibility(View.VISIBLE);
		} else {
			fragment.mAdapter.initData(fragment.mData);
			fragment.mAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onSuccess(BrandShopItems result) {
		fragment.mData.clear();
		fragment.mData.addAll(result.mBrandShopList);

	}

	@Override
	public void onError(Exception e) {
		// getActivity() returns null once the fragment is detached, so the guard skips reporting
		// then; the cast requires the host to be a BaseActivity.
		if (fragment.getActivity() != null)
			((BaseActivity) fragment.getActivity()).handleException(e);

	}

}
