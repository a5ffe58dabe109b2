/*
 * Callback for reloading today's oversea list from page one. On success it refreshes the top
 * banner, replaces the adapter's contents and decides whether paging continues. It also records
 * the refresh time twice: as elapsed realtime on the fragment and as server time in preferences.
 * An empty result disables pull-to-refresh and shows an empty description. On error it reports the
 * exception, sets lastRefreshTime to -1 and arms the empty view's retry button.
 */
package com.valsaro.mizhe.fragment;

import android.os.SystemClock;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.OverseaList;
import com.valsaro.mizhe.model.net.request.SimpleListener;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.TimeUtils;

final class OverseaTodayRefreshListener extends SimpleListener {
    final OverseaTodayFragment todayFragment;

    OverseaTodayRefreshListener(OverseaTodayFragment overseaTodayFragment) {
        todayFragment = overseaTodayFragment;
    }

    @Override
    public final void onComplete() {
        todayFragment.pullRefreshList.onRefreshComplete();
    }

    @Override
    public final void onSuccess(Object obj) {
        OverseaList overseaList = (OverseaList) obj;
        todayFragment.page = 1;
        todayFragment.refreshTopBanner();
        // Clearing before adding makes a refresh replace the list instead of extending it.
        todayFragment.adapter.clear();
        if (overseaList.mOverseaItems == null || overseaList.mOverseaItems.isEmpty()) {
            todayFragment.canLoadMore = false;
            // DISABLED turns pulling off for this list, and nothing in this listener turns it back
            // on.
            todayFragment.pullRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);
            todayFragment.showEmptyDesc(overseaList);
        } else {
            todayFragment.adapter.addItems(overseaList.mOverseaItems);
            if (overseaList.mCount > todayFragment.adapter.getSize()) {
                todayFragment.canLoadMore = true;
            } else {
                todayFragment.canLoadMore = false;
            }
        }
        todayFragment.adapter.notifyDataSetChanged();
        // elapsedRealtime is monotonic and ignores wall-clock changes, so it fits measuring time
        // since this refresh. The preference under oversea_refresh stores server time instead.
        todayFragment.lastRefreshTime = SystemClock.elapsedRealtime();
        PreferenceUtils.putLong(todayFragment.getActivity(), "oversea_refresh", TimeUtils.serverTimeMillis());
    }

    @Override
    public final void onError(Exception e) {
        if (todayFragment.getActivity() != null) {
            ((BaseActivity) todayFragment.getActivity()).handleException(e);
            // lastRefreshTime is set to -1 only when an activity exists, because the assignment
            // sits inside the same check.
            todayFragment.lastRefreshTime = -1;
        }
        todayFragment.emptyView.setRetryListener(new OverseaTodayRetryListener(this));
    }
}
