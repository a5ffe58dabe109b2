/*
 * Receives each load-more page of the daily sales list. It advances the fragment's page counter,
 * appends the new home items to the tab adapter and refreshes martshow recommendations on some
 * pages. It then decides whether more pages remain and ends the list's loading state.
 */
package com.valsaro.mizhe.module.hometab.fragment;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.HomeCommonItems;
import com.valsaro.mizhe.model.net.request.SimpleListener;
import com.valsaro.mizhe.utils.ExceptionHelper;

final class DailySalesLoadListener extends SimpleListener {
    final DailySalesFragment fragment;

    DailySalesLoadListener(DailySalesFragment dailySalesFragment) {
        this.fragment = dailySalesFragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Object o) {
        HomeCommonItems homeItems = (HomeCommonItems) o;
        DailySalesFragment dailySalesFragment = this.fragment;
        // The page count rises on every success, even when the page holds no items.
        dailySalesFragment.currentPage = dailySalesFragment.currentPage + 1;
        if (homeItems.mHomtItems != null && !homeItems.mHomtItems.isEmpty()) {
            this.fragment.tabAdapter.appendItems(homeItems.mHomtItems);
            // Recommended martshows go in with every tenth page
            if ((this.fragment.currentPage - 1) % 10 == 0) {
                // currentPage has already been incremented, so, for example, currentPage 11 gives
                // (11 - 1) % 10 == 0 and passes, while 12 does not.
                this.fragment.tabAdapter.updateMartShows(homeItems.recMartshows, false);
            }
            this.fragment.tabAdapter.notifyDataSetChanged();
        }
        // Paging stops once the adapter holds at least mCount items, for example 40 stored with
        // mCount 40. This check runs even for an empty page, and an empty page alone does not stop
        // paging.
        if (homeItems.mCount <= this.fragment.tabAdapter.getSize()) {
            this.fragment.hasMore = false;
        }
        this.fragment.pullToRefreshList.onLoadMoreCompleted();
    }

    @Override
    public final void onError(Exception e) {
        // On failure the exception goes to the shared helper and the list shows a failed
        // load-more, leaving currentPage unchanged.
        ExceptionHelper.handleException(e);
        this.fragment.pullToRefreshList.onLoadMoreFailed();
    }
}
