/*
 * Forwards a pull-to-refresh gesture on HomeLastFragment's list to reloadFirstPage, which finishes
 * any running request and asks for page 1 again through the refresh callback.
 */
package com.valsaro.mizhe.module.hometab.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.nuwa.Hack;

class HomeLastRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final HomeLastFragment fragment;

    HomeLastRefreshListener(HomeLastFragment paramHomeLastFragment) {
        fragment = paramHomeLastFragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> paramPullToRefreshBase) {
        fragment.reloadFirstPage();
    }
}
