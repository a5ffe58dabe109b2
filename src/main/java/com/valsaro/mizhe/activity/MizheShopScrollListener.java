/*
 * Fades the shop header as the list scrolls, and shows the sticky sort panel and top bar once the
 * header has moved far enough up.
 */
package com.valsaro.mizhe.activity;

import android.view.View;
import android.widget.AbsListView;

/**
 * 滚动
 */
final class MizheShopScrollListener implements AbsListView.OnScrollListener {
    final MizheShopActivity activity;

    MizheShopScrollListener(MizheShopActivity shopActivity) {
        activity = shopActivity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int i) {
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int headerViewCount = activity.mListView.getHeaderViewsCount() - 1;
        boolean sorthanding = activity.mLlBgSortPanel.getVisibility() == View.VISIBLE;
        float headerBottom = activity.getHeaderY();
        // alpha falls by one per 300 of header offset: at headerBottom -150 the shop info gets 0.5
        // and the top bar 1 - 1.0 = 0; at -300 they get 0 and 1.
        float alpha = 1 + headerBottom / 300f;
        if (firstVisibleItem == 0 && activity.mLlShopInfo != null) {
            activity.mLlShopInfo.setAlpha(alpha);
            activity.mTvTopBar.setAlpha(1 - alpha * 2);
        }
        // While the first row is visible, the panel appears at an offset of -357 or less and hides
        // again above it; otherwise it shows once firstVisibleItem reaches the last header index.
        if (firstVisibleItem == 0 && headerBottom <= -357.0F && !sorthanding) {
            activity.mLlBgSortPanel.setVisibility(View.VISIBLE);
            activity.mTvTopBar.setVisibility(View.VISIBLE);
        } else if (firstVisibleItem == 0 && headerBottom > -357.0F && sorthanding) {
            activity.mLlBgSortPanel.setVisibility(View.GONE);
        } else if (firstVisibleItem >= headerViewCount && !sorthanding) {
            activity.mLlBgSortPanel.setVisibility(View.VISIBLE);
            activity.mTvTopBar.setVisibility(View.VISIBLE);
        }
    }
}
