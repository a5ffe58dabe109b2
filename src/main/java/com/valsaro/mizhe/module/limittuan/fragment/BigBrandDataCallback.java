/*
 * Takes the big-brand first-page response and merges it into the fragment's adapter. On a refresh
 * it clears and refills the adapter, shows the recommendations, and the reported total replaces
 * loadedCount. Otherwise the new brands are added and the total is summed. hasMore then compares
 * that total with the adapter's count. A failed request shows a network-error view whose retry
 * reloads the first page.
 */
package com.valsaro.mizhe.module.limittuan.fragment;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.module.limittuan.model.BigExposeList;
import com.valsaro.mizhe.utils.ExceptionHelper;
import com.valsaro.mizhe.utils.ObjectUtils;

/** 接收大牌首页数据 */
final class BigBrandDataCallback implements RequestListener {
    final  LimitBigBrandFragment fragment;

    BigBrandDataCallback(LimitBigBrandFragment o) {
        super();
        fragment = o;
    }

    @Override
    public final void onSuccess(Object object) {
        BigExposeList rsp = (BigExposeList) object;
        fragment.resetPage();

        // The clear happens before the empty check, so a refresh that returns no martshows leaves
        // the list empty rather than showing stale brands.
        if (fragment.refreshing) {
            fragment.brandAdapter.clear();
        }

        if (ObjectUtils.isEmpty2((Object) rsp.mMartShows)) {
            fragment.emptyView.showMessage("暂无商品", -1, null);
            fragment.hasMore = false;
        } else {
            if (fragment.refreshing) {
                fragment.brandAdapter.appendBrands(rsp.mMartShows);
                fragment.showBrands(rsp.mRecommends);
                fragment.loadedCount = rsp.mCount;
                // For example, a total of 50 with 20 brands held gives hasMore true, and 20 with
                // 20 gives false.
                fragment.hasMore = fragment.loadedCount > fragment.brandAdapter.getCount();
                if (!fragment.hasMore)
                    fragment.reloadFirstPage();
            } else {
                fragment.brandAdapter.addBrands(rsp.mMartShows);
                fragment.loadedCount += rsp.mCount;
                fragment.hasMore = fragment.loadedCount > fragment.brandAdapter.getCount();
            }

            fragment.backToTop.attach(fragment.refreshListView, 10);
        }

        fragment.brandAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onComplete() {
        fragment.refreshListView.onRefreshComplete();
    }

    @Override
    public final void onError(Exception e) {
        ExceptionHelper.handleException(e);
        // A new retry listener is built on each error, holding this callback so it can reach the
        // fragment.
        fragment.emptyView.showNetworkError(new RetryClickListener(this));
    }
}
