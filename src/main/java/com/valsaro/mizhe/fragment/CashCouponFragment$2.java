package com.valsaro.mizhe.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.nuwa.Hack;

class CashCouponFragment$2 implements PullToRefreshBase.OnRefreshListener<ListView> {
    final CashCouponFragment fragment;

    CashCouponFragment$2(CashCouponFragment fragment) {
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
