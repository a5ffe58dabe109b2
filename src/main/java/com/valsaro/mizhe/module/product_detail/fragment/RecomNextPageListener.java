/*
 * Handles each next-page reply for MartShowRecomFragment: it advances page, appends the items,
 * updates hasMore and then hides the list footer. On error it switches the footer to its manual
 * mode.
 */
package com.valsaro.mizhe.module.product_detail.fragment;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.net.request.SimpleListener;
import com.valsaro.mizhe.module.product_detail.model.RecomList;

final class RecomNextPageListener extends SimpleListener<RecomList> {

	final MartShowRecomFragment owner;

	RecomNextPageListener(MartShowRecomFragment owner) {
		super();
		this.owner = owner;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onSuccess(RecomList recomList) {
		// page advances even when the reply has no items, and that case ends paging.
		owner.page += 1;
		if (recomList.mItems != null && !recomList.mItems.isEmpty()) {
			owner.adapter.getItems().addAll(recomList.mItems);
			owner.adapter.notifyDataSetChanged();
			// Uses the same total-versus-held test as the first page.
			if (recomList.mCount > owner.adapter.getItems().size()) {
				owner.hasMore = true;
			} else {
				owner.hasMore = false;
			}
		} else {
			owner.hasMore = false;
		}
		owner.listView.hideFooter();
	}

	@Override
	public final void onError(Exception e) {
		if (owner.getActivity() != null) {
			((BaseActivity) owner.getActivity()).handleException(e);
		}
		owner.listView.showManualFooter();
	}
}
