/*
 * Handles the first-page request of MartShowDisplayFragment. Success stores the server's total
 * count in tabIndex and passes the list to onFirstPageLoaded, and completion ends the
 * pull-to-refresh. An error turns off load-more, reports the exception through the hosting
 * BaseActivity and shows a network-error view whose retry button is a DisplayRetryClickListener
 * built on this listener.
 */
package com.valsaro.mizhe.module.brandtab.fragment;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.MartShowList;

final class MartShowDisplayListener implements RequestListener<MartShowList> {
    final MartShowDisplayFragment fragment;

    MartShowDisplayListener(final MartShowDisplayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(final MartShowList data) {
        MartShowList mMartShowsList = data;
        // Because of this order, tabIndex already holds the new total while onFirstPageLoaded
        // runs.
        fragment.tabIndex = mMartShowsList.mCount;
        fragment.onFirstPageLoaded(mMartShowsList);
    }

    @Override
    public final void onComplete() {
        fragment.refreshableListView.onRefreshComplete();
    }

    @Override
    public final void onError(final Exception e) {
        // Disables load-more after an error. The retry button reloads from page 1.
        fragment.hasMore = false;
        ((BaseActivity) fragment.getActivity()).handleException(e);
        fragment.emptyView.showNetworkError(new DisplayRetryClickListener(this));
    }
}
