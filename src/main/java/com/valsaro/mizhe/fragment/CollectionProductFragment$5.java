package com.valsaro.mizhe.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.nuwa.Hack;

/**
 * Pull-to-refresh reloads the whole collection through loadList(), which finishes an unfinished
 * list request first.
 */
class CollectionProductFragment$5 implements PullToRefreshBase.OnRefreshListener<ListView> {
    final CollectionProductFragment fragment;

    CollectionProductFragment$5(CollectionProductFragment fragment) {
        this.fragment = fragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    @Override
    public void onRefresh(PullToRefreshBase<ListView> arg0) {
        fragment.loadList();
    }
}
