/*
 * Pull-to-refresh hook for TuanMoreFragment that reloads page 1 using the same choice as the first
 * load: subject "temai" runs refreshTemai, and any other subject, including null, runs
 * refreshTuan.
 */
package com.valsaro.mizhe.fragment;

import android.text.TextUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.nuwa.Hack;

final class TuanMoreRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final TuanMoreFragment fragment;

    TuanMoreRefreshListener(TuanMoreFragment fragment) {
        this.fragment = fragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (TextUtils.equals(fragment.subject, "temai")) {
            fragment.refreshTemai();
        } else
            fragment.refreshTuan();
    }
}
