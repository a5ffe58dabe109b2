/*
 * Handles the first-page request for TogetherOrderActivity. A result with items replaces the
 * adapter's contents, resets the page counter to 1 and shows or hides the promotion tip; a result
 * with no items shows the empty view. An error shows a retry view wired to RetryClickListener, and
 * onComplete stops the pull-to-refresh indicator and closes the loading dialog.
 */
package com.valsaro.mizhe.activity;

import android.text.TextUtils;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.CartTogetherOrderList;
import com.valsaro.mizhe.utils.ExceptionHelper;
import com.valsaro.mizhe.utils.ObjectUtils;

final class TogetherOrderRefreshCallback implements RequestListener {

    final TogetherOrderActivity activity;

    TogetherOrderRefreshCallback(TogetherOrderActivity togetherOrderActivity) {
        this.activity = togetherOrderActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Object data) {
        CartTogetherOrderList ctoList = (CartTogetherOrderList) data;
        // The adapter is cleared before the emptiness check, so an empty response also removes the
        // items shown before.
        activity.mAdapter.clear();
        if (ObjectUtils.isEmpty((Object) ctoList.act_items)) {
            activity.mEmptyView.showEmpty("暂无商品", -1, null);
        } else {
            // Page 1 is the starting value that TogetherOrderLoadMoreCallback increments from.
            activity.mCurPage = 1;
            activity.mAdapter.addItems(ctoList.act_items);
            activity.canLoadMore(activity.mAdapter.getCount(), ctoList.mCount);
            if (!TextUtils.isEmpty(ctoList.activity_desc)) {
                activity.mTvPromotionTip.setVisibility(View.VISIBLE);
                activity.mTvPromotionTip.setText(ctoList.activity_desc);
            } else {
                activity.mTvPromotionTip.setVisibility(View.GONE);
            }
        }
        // Called on both branches, so the cleared list is redrawn even when it stays empty.
        activity.mAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onComplete() {
        activity.mPullToRefreshListView.onRefreshComplete();
        activity.dismissLoadingDialog();
    }

    @Override
    public final void onError(Exception e) {
        // RetryClickListener reaches the activity through this callback's activity field.
        activity.mEmptyView.showError(new RetryClickListener(this));
        ExceptionHelper.handleException(e);
    }

}
