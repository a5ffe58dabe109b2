/*
 * Handles the first-page response for MartShowTomorrowFragment. It stores the list's total count
 * as pageOffset and lets the fragment render the page. It ends pull-to-refresh after either
 * outcome. On failure it reports the exception and shows an error view whose retry reloads page
 * one.
 */
package com.valsaro.mizhe.fragment;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.MartShowList;

final class MartShowTomorrowListener implements RequestListener {
    final MartShowTomorrowFragment fragment;

    MartShowTomorrowListener(MartShowTomorrowFragment martshowtomorrowfragment) {
        super();
        fragment = martshowtomorrowfragment;
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        MartShowList list = (MartShowList) obj;
        // pageOffset takes the server's total mCount, not the number of items received, and the
        // load-more listener updates it the same way.
        fragment.pageOffset = list.mCount;
        fragment.onFirstPageLoaded(list);
    }

    @Override
    public final void onComplete() {
        fragment.pullToRefreshList.onRefreshComplete();
    }

    @Override
    public final void onError(Exception exception) {
        // Disables load-more after an error. The retry button reloads from page 1.
        fragment.hasMore = false;
        ((BaseActivity) fragment.getActivity()).handleException(exception);
        fragment.emptyView.showError(new MartShowTomorrowRetryListener(this));
    }
}
