package com.valsaro.mizhe.module.limittuan.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.nuwa.Hack;

/**
 * Pull-to-refresh handler. Every pull reloads page 1, and on success the list contents are
 * replaced.
 */
class LimitQualityFragment$1 implements PullToRefreshBase.OnRefreshListener<ListView> {
    final LimitQualityFragment fragment;

    LimitQualityFragment$1(LimitQualityFragment fragment) {
        this.fragment = fragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override // com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.loadFirstPage();
    }
}
