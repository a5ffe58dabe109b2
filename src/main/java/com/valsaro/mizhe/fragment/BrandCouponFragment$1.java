package com.valsaro.mizhe.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.nuwa.Hack;

/**
 * Pull-to-refresh hook that reloads page 1 through refresh(), which finishes any pending request
 * first.
 */
class BrandCouponFragment$1 implements PullToRefreshBase.OnRefreshListener<ListView> {
    final BrandCouponFragment fragment;

    BrandCouponFragment$1(BrandCouponFragment fragment) {
        this.fragment = fragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    @Override
    public void onRefresh(PullToRefreshBase<ListView> arg0) {
        this.fragment.refresh();
    }
}
