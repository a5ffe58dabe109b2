/*
 * Handles a next-page response for MartShowDisplayFragment. It advances the fragment's page
 * counter, appends the new items, recomputes hasMore against the server total and closes the
 * list's load-more state. An error only marks the load-more as failed.
 */
package com.valsaro.mizhe.module.brandtab.fragment;

import com.valsaro.mizhe.model.MartShowList;
import com.valsaro.mizhe.model.net.request.SimpleListener;

final class LoadMoreListener extends SimpleListener {
    final MartShowDisplayFragment fragment;

    LoadMoreListener(final MartShowDisplayFragment fragmentPara) {
        fragment = fragmentPara;
    }

    @Override
    public final void onSuccess(final Object data) {
        MartShowList mMartShowsList = (MartShowList) data;
        fragment.page += 1;
        fragment.adapter.addItems(mMartShowsList.mMartShows);
        fragment.adapter.notifyDataSetChanged();
        // Example: 80 items shown with mCount 120 keeps hasMore true. Once 120 items are shown it
        // turns false.
        if (fragment.adapter.getItems().size() < mMartShowsList.mCount) {
            fragment.hasMore = true;
        } else {
            fragment.hasMore = false;
        }
        // tabIndex is overwritten with the total count, the same value MartShowDisplayListener
        // stores after the first page.
        fragment.tabIndex = mMartShowsList.mCount;
        fragment.listView.onLoadMoreCompleted();
    }

    @Override
    public final void onError(final Exception e) {
        fragment.listView.onLoadMoreFailed();
    }
}
