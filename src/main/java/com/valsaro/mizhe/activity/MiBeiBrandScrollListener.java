/*
 * Shows or hides the floating bars of the brand list as it scrolls: the mRlMjSortContainer bar and
 * the sort panel with its divider.
 */
package com.valsaro.mizhe.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

/**
 * 滚动监听
 */
final class MiBeiBrandScrollListener implements AbsListView.OnScrollListener {
    final MiBeiBrandActivity activity;

    MiBeiBrandScrollListener(MiBeiBrandActivity miBeiBrandActivity) {
        activity = miBeiBrandActivity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int i) {
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //满减
        if (firstVisibleItem > 0) {
            // The container appears once the first row has scrolled off, and its inner layout
            // shows only when mManjianPromotion holds text.
            activity.mRlMjSortContainer.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(activity.mManjianPromotion)) {
                activity.mMjSortOutLayout.setVisibility(View.GONE);
            } else {
                activity.mMjSortOutLayout.setVisibility(View.VISIBLE);
            }
        } else {
            activity.mRlMjSortContainer.setVisibility(View.GONE);
        }
        // The sort panel appears once the last header reaches the top: with 3 headers it shows
        // from firstVisibleItem 2 onwards.
        if (firstVisibleItem >= activity.mListView.getHeaderViewsCount() - 1) {
            activity.mSortPanel.setVisibility(View.VISIBLE);
            activity.mVSortDiver.setVisibility(View.VISIBLE);
        } else {
            activity.mSortPanel.setVisibility(View.GONE);
            activity.mVSortDiver.setVisibility(View.GONE);
        }
    }
}
