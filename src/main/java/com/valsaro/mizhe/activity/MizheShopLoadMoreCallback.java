/*
 * Appends the next page of shop products to the shop list and decides whether more pages can be
 * loaded.
 */
package com.valsaro.mizhe.activity;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.ShopProductList;

/**
 * 请求加载商品更多
 */
final class MizheShopLoadMoreCallback implements RequestListener {
    final MizheShopActivity activity;

    MizheShopLoadMoreCallback(MizheShopActivity shopActivity) {
        activity = shopActivity;
    }

    @Override
    public final void onSuccess(Object obj) {
        ShopProductList shopProductList = (ShopProductList) obj;
        // An empty page ends loading without advancing mCurPage.
        if (shopProductList.mItems == null || shopProductList.mItems.size() == 0) {
            activity.mCanLoadMore = false;
            return;
        }
        MizheShopActivity shopActivity = activity;
        shopActivity.mCurPage = shopActivity.mCurPage + 1;
        activity.mData.addAll(shopProductList.mItems);
        activity.mShopAdapter.notifyDataSetChanged();
        // A short page is taken as the last one: with mPageSize 20, a page of 12 items is added
        // and then mCanLoadMore is cleared.
        if (shopProductList.mItems.size() < activity.mPageSize) {
            activity.mCanLoadMore = false;
        }
    }

    @Override
    public final void onError(Exception e) {
        activity.handleException(e);
        activity.mPullRefreshListView.onLoadMoreFailed();
    }

    @Override
    public final void onComplete() {
        // The footer is completed here, while onError marks it failed.
        activity.mPullRefreshListView.onLoadMoreCompleted();
    }
}
