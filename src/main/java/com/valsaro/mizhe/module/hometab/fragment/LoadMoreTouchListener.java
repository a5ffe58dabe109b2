package com.valsaro.mizhe.module.hometab.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valsaro.android.nuwa.Hack;

final class LoadMoreTouchListener implements RecyclerView.j {
    final DailySalesFragment fragment;

    LoadMoreTouchListener(DailySalesFragment dailySalesFragment) {
        this.fragment = dailySalesFragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final boolean a(RecyclerView rv) {
        // Throws ClassCastException unless c() returns a LinearLayoutManager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) rv.c();
        if (layoutManager.n() + 1 == layoutManager.z()) {
            rv.getParent().getParent().requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }
}
