/*
 * Pull-to-refresh hook for TomorrowTuanFragment: each pull reloads the list from page 1 through
 * the fragment's refresh, which reuses its shared request object.
 */
package com.valsaro.mizhe.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.nuwa.Hack;

final class TomorrowTuanRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final TomorrowTuanFragment fragment;

    TomorrowTuanRefreshListener(TomorrowTuanFragment fragment) {
        this.fragment = fragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.refresh();
    }
}
