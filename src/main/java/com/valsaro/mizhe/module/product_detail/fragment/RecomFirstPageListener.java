/*
 * Handles the first-page reply for MartShowRecomFragment: it sets page to 1, replaces the
 * adapter's items and sets hasMore. On error it shows a network-error view whose retry reloads the
 * first page.
 */
package com.valsaro.mizhe.module.product_detail.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.net.request.SimpleListener;
import com.valsaro.mizhe.module.product_detail.model.RecomList;

final class RecomFirstPageListener extends SimpleListener<RecomList> {

	final MartShowRecomFragment owner;

	RecomFirstPageListener(MartShowRecomFragment owner) {
		super();
		this.owner = owner;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onSuccess(RecomList recomList) {
		owner.page = 1;
		if (recomList.mItems != null && !recomList.mItems.isEmpty()) {
			owner.emptyView.setVisibility(View.GONE);
			owner.adapter.getItems().clear();
			owner.adapter.getItems().addAll(recomList.mItems);
			owner.adapter.notifyDataSetChanged();
			// hasMore compares the server's total with the items held: a total of 45 after 20
			// items gives true, and a total of 20 gives false.
			if (recomList.mCount > owner.adapter.getItems().size()) {
				owner.hasMore = true;
			} else {
				owner.hasMore = false;
			}
		} else {
			// A missing or empty item list shows the no-items message and stops paging.
			owner.emptyView.showMessage("暂无推荐商品", -1, null);
			owner.emptyView.setVisibility(View.VISIBLE);
			owner.hasMore = false;
		}
	}

	@Override
	public final void onError(Exception e) {
		if (owner.getActivity() != null) {
			((BaseActivity) owner.getActivity()).handleException(e);
		}
		owner.emptyView.showNetworkError(new RetryClickListener(this));
	}
}
