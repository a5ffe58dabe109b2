/*
 * Pull-to-refresh hook for TuanFavFragment. A pull fetches nothing; it only reruns showEmptyState,
 * which ends the refresh animation and shows the empty message when the list is empty.
 */
package com.valsaro.mizhe.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.nuwa.Hack;

final class TuanFavRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final TuanFavFragment fragment;

    TuanFavRefreshListener(TuanFavFragment fragment) {
        this.fragment = fragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.showEmptyState();
    }
}
