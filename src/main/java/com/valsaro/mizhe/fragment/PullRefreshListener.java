/*
 * Connects the pull gesture, and the fragment's setRefreshing calls, to getBrandDatas, which
 * reloads page 1 of the current category.
 */
package com.valsaro.mizhe.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

class PullRefreshListener implements OnRefreshListener<ListView>{
    final BrandTuanFragment fragment;
    
    PullRefreshListener(BrandTuanFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.getBrandDatas();
    }
}
