/*
 * Replaces the shop product list with the first page of a refresh reply, and clears mCanLoadMore
 * when that page is shorter than mPageSize.
 */
package com.valsaro.mizhe.activity;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.ShopProductList;

/**
 * 请求刷新商品数据
 */
final class MizheShopRefreshCallback implements RequestListener {
    final MizheShopActivity activity;

    MizheShopRefreshCallback(MizheShopActivity shopActivity) {
        activity = shopActivity;
    }

    @Override
    public final void onSuccess(Object obj) {
        ShopProductList shopProductList = (ShopProductList) obj;
        // An empty reply shows the empty view and keeps the data already in mData.
        if (shopProductList.mItems == null || shopProductList.mItems.size() == 0) {
            activity.mEmptyView.showEmpty("暂无商品", -1, null);
            return;
        }
        activity.mData.clear();
        activity.mData.addAll(shopProductList.mItems);
        activity.mShopAdapter.notifyDataSetChanged();
        // This method only ever clears mCanLoadMore; it never sets it back to true.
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
        activity.mPullRefreshListView.onRefreshComplete();
    }
}
