package com.valsaro.mizhe.module.limittuan.fragment;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.android.nuwa.Hack;

/**
 * Connects the list's auto load-more to the fragment. More pages are fetched only while the last
 * response set hasMore.
 */
class LimitQualityFragment$2 extends AutoLoadMoreListView.OnLoadMoreHelper {
    final LimitQualityFragment fragment;

    LimitQualityFragment$2(LimitQualityFragment fragment) {
        this.fragment = fragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override // com.handmark.pulltorefresh.library.AutoLoadMoreListView$OnLoadMoreHelper
    public boolean canLoadMore() {
        return fragment.hasMore;
    }

    @Override // com.handmark.pulltorefresh.library.AutoLoadMoreListView$OnLoadMoreHelper
    public void onLoadMore() {
        fragment.loadNextPage();
    }
}
