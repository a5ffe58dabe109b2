/*
 * Takes the response to a next-page request. A non-empty page is appended to mData and the adapter
 * is notified, and an empty page turns off scroll loading. An error is reported to the host
 * activity and rolls the page number back. onComplete hides the footer and clears the saved bottom
 * index so a later scroll can trigger again.
 */
package com.valsaro.mizhe.fragment;

import android.view.View;

import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.BrandShopItems;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;

class TomorrowGetMoreListener implements ApiRequestListener<BrandShopItems> {
	final TomorrowBrandTuanFragment fragment;

	TomorrowGetMoreListener(TomorrowBrandTuanFragment f) {
		fragment = f;
	}

	@Override
	public void onComplete() {
		fragment.mFooterLoadingView.setVisibility(View.GONE);
		fragment.mSavedLastVisibleIndex = -1;

	}

	@Override
	public void onSuccess(BrandShopItems result) {
		if (result.mBrandShopList.size() == 0) {
			fragment.mCanScrollLoadMore = false;
		} else {
			fragment.mCanScrollLoadMore = true;
			fragment.mData.addAll(result.mBrandShopList);
			fragment.mAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onError(Exception e) {
		if (fragment.getActivity() != null)
			((BaseActivity) fragment.getActivity()).handleException(e);

		// Rolling back means the next scroll to the bottom asks for the same page again, not for
		// the one after it.
		fragment.mCurrentPage--;
		fragment.mCanScrollLoadMore = true;

	}
}
