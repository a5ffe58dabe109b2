/*
 * Handles the next-page response that MartShowHomeFragment.loadNextPage requests. A non-null list
 * advances page, appends any items, turns hasMore off once the adapter holds the server total and
 * closes the load-more state. A null list goes to onError, which reports through the activity when
 * one is attached and marks the load-more as failed.
 */
package com.valsaro.mizhe.module.brandtab.fragment;

import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.MartShowList;
import com.valsaro.mizhe.model.net.request.SimpleListener;

final class NextPageListener extends SimpleListener {
    final MartShowHomeFragment fragment;

    NextPageListener(final MartShowHomeFragment fragmentPara) {
        fragment = fragmentPara;
    }

    @Override
    public final void onSuccess(final Object data) {
        MartShowList mShowListNextPage = (MartShowList) data;
        if (mShowListNextPage != null) {
            // page advances even when the list is empty, so the next request asks for the page
            // after this one.
            fragment.page += 1;

            if (mShowListNextPage.mMartShows != null && !mShowListNextPage.mMartShows.isEmpty()) {
                fragment.adapter.addItems(mShowListNextPage.mMartShows);
                fragment.adapter.notifyDataSetChanged();
            }
            // Example: mCount 100 with 80 items shown keeps hasMore. At 100 or more it turns
            // false. This listener only clears hasMore, and FirstPageListener sets it again.
            if (mShowListNextPage.mCount <= fragment.adapter.getSize()) {
                fragment.hasMore = false;
            }
            fragment.listView.onLoadMoreCompleted();
        } else {
            // A null response takes the same error path as a failed request.
            onError(new RuntimeException());
        }

    }

    @Override
    public final void onError(final Exception e) {
        if (fragment.getActivity() != null) {
            ((BaseActivity) fragment.getActivity()).handleException(e);
        }
        fragment.listView.onLoadMoreFailed();
    }

}
