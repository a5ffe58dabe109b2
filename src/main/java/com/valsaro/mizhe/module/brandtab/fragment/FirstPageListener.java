/*
 * Receives the first-page response that MartShowHomeFragment.loadFirstPage requests and writes the
 * result straight into the fragment's fields. On success it replaces the adapter contents, resets
 * page to 1, sets hasMore by comparing the loaded items with the server total, rebuilds
 * back-to-top and records the refresh time. An empty response shows a message instead. An error
 * resets lastRefreshTime and shows a retry button that calls loadFirstPage again, and onComplete
 * ends the pull-to-refresh animation.
 */
package com.valsaro.mizhe.module.brandtab.fragment;

import android.os.SystemClock;
import android.text.TextUtils;

import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.MartShowList;

final class FirstPageListener implements com.valsaro.minebex.callback.RequestListener<MartShowList> {
    final MartShowHomeFragment fragment;

    FirstPageListener(final MartShowHomeFragment fragmentPara) {
        fragment = fragmentPara;
    }

    @Override
    public final void onSuccess(final MartShowList data) {
        MartShowList mMartShows = data;
        try {
            // A null response changes nothing. A zero count or a zero page size counts as an empty
            // result.
            if (mMartShows != null) {
                if (mMartShows.mCount != 0 && mMartShows.mPageSize != 0) {
                    fragment.page = 1;
                    fragment.adapter.clear();
                    fragment.adapter.addItems(mMartShows.mMartShows);
                    fragment.adapter.setImageSize(mMartShows.mImgWidth, mMartShows.mImgHeight);
                    fragment.adapter.notifyDataSetChanged();
                    // Example: mCount 100 with 40 items loaded gives hasMore true, so the
                    // load-more helper may ask for page 2. With mCount 40 it gives false.
                    if (fragment.adapter.getSize() < mMartShows.mCount) {
                        fragment.hasMore = true;
                    } else {
                        fragment.hasMore = false;
                    }
                    if (fragment.loadMoreListView != null) {
                        fragment.loadMoreListView.setSelection(0);
                    }
                    // The back-to-top button is attached again with the new total on each
                    // successful first load.
                    fragment.initBackToTop(mMartShows.mCount);
                    fragment.lastRefreshTime = SystemClock.elapsedRealtime();
                } else {
                    // If the server sends no empty description, a fixed default message is used.
                    String emptyDesc = TextUtils.isEmpty(mMartShows.mEmptyDesc) ? "卖断货了" : mMartShows.mEmptyDesc;
                    fragment.emptyView.showMessage(emptyDesc, -1, null);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onComplete() {
        fragment.listView.onRefreshComplete();
    }

    @Override
    public final void onError(final Exception e) {
        if (fragment.getActivity() != null) {
            ((BaseActivity) fragment.getActivity()).handleException(e);
            // -1 is the field's starting value, so after an error the fragment looks as if no
            // successful refresh had happened.
            fragment.lastRefreshTime = -1;
        }
        // The error view is shown even when no activity is attached. The retry listener holds this
        // listener so it can reach the fragment.
        fragment.emptyView.showNetworkError(new FirstPageRetryClickListener(this));

    }
}
