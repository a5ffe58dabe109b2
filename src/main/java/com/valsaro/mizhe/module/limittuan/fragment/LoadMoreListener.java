/*
 * Receives each load-more page for the big-brand list and adds its brands to the adapter. It then
 * tells the list view whether loading succeeded or failed.
 */
package com.valsaro.mizhe.module.limittuan.fragment;

import com.valsaro.mizhe.model.net.request.SimpleListener;
import com.valsaro.mizhe.module.limittuan.model.BigExposeList;
import com.valsaro.mizhe.utils.ExceptionHelper;
import com.valsaro.mizhe.utils.ObjectUtils;

final class LoadMoreListener extends SimpleListener {
    final LimitBigBrandFragment fragment;

    LoadMoreListener(LimitBigBrandFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object o) {
        BigExposeList rsp = (BigExposeList) o;
        // The page counter moves forward on every successful reply, even one with no martshows.
        ++fragment.page;
        if (ObjectUtils.isEmpty2((Object) rsp.mMartShows)) {
            fragment.hasMore = false;
        } else {
            fragment.brandAdapter.appendBrands(rsp.mMartShows);
            // loadedCount is not changed here, so hasMore compares the total last set by the
            // first-page response with the grown adapter count.
            fragment.hasMore = fragment.loadedCount > fragment.brandAdapter.getCount();
        }

        // The first page is reloaded only when nothing more is expected and the fragment is still
        // flagged as refreshing.
        if ((!fragment.hasMore) && fragment.refreshing) {
            fragment.reloadFirstPage();
        }

        fragment.brandAdapter.notifyDataSetChanged();
        fragment.listView.onLoadMoreCompleted();
    }

    @Override
    public final void onError(Exception e) {
        ExceptionHelper.handleException(e);
        fragment.listView.onLoadMoreFailed();
    }
}
