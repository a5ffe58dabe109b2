/*
 * Reloads the first page when the user pulls the list down, by calling loadFirstPage on the
 * activity. The response then reaches MartShowListener, whose onComplete stops the refresh
 * indicator.
 */
package com.valsaro.mizhe.recycleview.sample;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.recycleview.SmartRecycleView;

class RefreshListener implements PullToRefreshBase.OnRefreshListener<SmartRecycleView> {

    final RecycleTestActivity activity;

    RefreshListener(RecycleTestActivity activity) {
        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<SmartRecycleView> refreshView) {
        activity.loadFirstPage();
    }
}
