/*
 * Callback for appending the next page of today's oversea list. On success it advances the page,
 * ends the load-more state, appends the items to the adapter and compares the adapter's size with
 * the server total. On error it reports the exception and marks the load as failed.
 */
package com.valsaro.mizhe.fragment;

import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.OverseaList;
import com.valsaro.mizhe.model.net.request.SimpleListener;

final class OverseaTodayLoadMoreListener extends SimpleListener {
    final OverseaTodayFragment todayFragment;

    OverseaTodayLoadMoreListener(OverseaTodayFragment overseaTodayFragment) {
        todayFragment = overseaTodayFragment;
    }

    @Override
    public final void onSuccess(Object obj) {
        OverseaList overseaList = (OverseaList) obj;
        todayFragment.page = todayFragment.page + 1;
        todayFragment.listView.onLoadMoreCompleted();
        // An empty or null item list stops paging without touching the adapter.
        if (overseaList.mOverseaItems == null || overseaList.mOverseaItems.isEmpty()) {
            todayFragment.canLoadMore = false;
        } else {
            todayFragment.adapter.addItems(overseaList.mOverseaItems);
            todayFragment.adapter.notifyDataSetChanged();
            // With mCount 45 and 40 items held, paging stays on; with 40 of 40 it stops. Unlike
            // the theme list, this listener can set canLoadMore back to true.
            if (overseaList.mCount > todayFragment.adapter.getSize()) {
                todayFragment.canLoadMore = true;
            } else {
                todayFragment.canLoadMore = false;
            }
        }
    }

    @Override
    public final void onError(Exception e) {
        if (todayFragment.getActivity() != null) {
            ((BaseActivity) todayFragment.getActivity()).handleException(e);
        }
        todayFragment.listView.onLoadMoreFailed();
    }
}
