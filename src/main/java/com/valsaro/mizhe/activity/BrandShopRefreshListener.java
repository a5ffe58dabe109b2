/*
 * Forwards each pull on the brand shop list to BrandShopDetailActivity.refresh, the same call the
 * empty view's retry tap makes.
 */
package com.valsaro.mizhe.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pull-to-refresh of the brand shop: its first page again. */
final class BrandShopRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final BrandShopDetailActivity activity;

    BrandShopRefreshListener(BrandShopDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.refresh();
    }
}
