/*
 * Forwards a pull-to-refresh gesture on HomeTuanFragment's list to reloadFirstPage, which finishes
 * any previous request, decides the URL again and asks for page 1.
 */
package com.valsaro.mizhe.module.hometab.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.nuwa.Hack;

class HomeTuanRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final HomeTuanFragment fragment;

    HomeTuanRefreshListener(HomeTuanFragment paramHomeTuanFragment) {
        fragment = paramHomeTuanFragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> paramPullToRefreshBase) {
        fragment.reloadFirstPage();
    }
}
