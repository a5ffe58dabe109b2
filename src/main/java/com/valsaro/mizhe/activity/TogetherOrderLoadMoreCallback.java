/*
 * Handles the response to a request for a further page of together-order items. It appends the
 * items, advances the activity's page counter and lets the activity decide whether more pages
 * remain, then tells the list view that the load has finished; an error marks the load as failed
 * and passes the exception to ExceptionHelper.
 */
package com.valsaro.mizhe.activity;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.CartTogetherOrderList;
import com.valsaro.mizhe.utils.ExceptionHelper;
import com.valsaro.mizhe.utils.ObjectUtils;

final class TogetherOrderLoadMoreCallback implements RequestListener {

    final TogetherOrderActivity activity;

    TogetherOrderLoadMoreCallback(TogetherOrderActivity togetherOrderActivity) {
        this.activity = togetherOrderActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Object data) {
        CartTogetherOrderList ctoList = (CartTogetherOrderList) data;
        // An empty page turns further loading off and leaves mCurPage unchanged.
        if (ObjectUtils.isEmpty((Object) ctoList.act_items)) {
            activity.mCanLoadMore = false;
        } else {
            activity.mCurPage++;
            activity.mAdapter.addItems(ctoList.act_items);
            activity.mAdapter.notifyDataSetChanged();
            // canLoadMore is given the number of items shown so far and the total count from the
            // response.
            activity.canLoadMore(activity.mAdapter.getCount(), ctoList.mCount);
        }
        // Runs on both branches, so the list leaves its loading-more state even when nothing was
        // added.
        activity.mListView.onLoadMoreCompleted();
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(Exception e) {
        activity.mListView.onLoadMoreFailed();
        ExceptionHelper.handleException(e);
    }

}
