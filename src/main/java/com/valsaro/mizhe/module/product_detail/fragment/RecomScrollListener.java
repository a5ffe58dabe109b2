/*
 * Toggles the activity's back-to-top control by scroll direction, comparing each first visible
 * position with the previous one.
 */
package com.valsaro.mizhe.module.product_detail.fragment;

import android.widget.AbsListView;

import com.valsaro.android.nuwa.Hack;

final class RecomScrollListener implements AbsListView.OnScrollListener {

	private int lastFirstVisibleItem;
	final MartShowRecomFragment owner;

	RecomScrollListener(MartShowRecomFragment owner) {
		this.owner = owner;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (lastFirstVisibleItem != firstVisibleItem) {
			// Moving down, for example from position 3 to 5, hides the control, and moving back up
			// shows it; an unchanged position does nothing.
			if (lastFirstVisibleItem < firstVisibleItem) {
				owner.activity.hideBackTop();
			} else {
				owner.activity.showBackTop();
			}
			lastFirstVisibleItem = firstVisibleItem;
		}
	}
}
