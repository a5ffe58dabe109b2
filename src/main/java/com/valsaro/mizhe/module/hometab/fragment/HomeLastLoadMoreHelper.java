/*
 * Drives HomeLastFragment's scroll loading. canLoadMore mirrors fragment.hasMore, and onLoadMore
 * queues a request for the next page through the fragment's shared request field, answered by
 * loadMoreCallback.
 */
package com.valsaro.mizhe.module.hometab.fragment;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.net.request.CommonPagedRestRequest;

class HomeLastLoadMoreHelper extends AutoLoadMoreListView.OnLoadMoreHelper {
    final HomeLastFragment fragment;

    HomeLastLoadMoreHelper(HomeLastFragment paramHomeLastFragment) {
        super();
        fragment = paramHomeLastFragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean canLoadMore() {
        return fragment.hasMore;
    }

    @Override
    public void onLoadMore() {
        // A request is only made when none is outstanding, so load-more triggers during a running
        // request are dropped, not queued. Example: with page 3 it asks for page 4, with 20 items
        // per page.
        if ((fragment.request == null)
                || (fragment.request.isFinished)) {
            fragment.request = new CommonPagedRestRequest(
                    fragment.tab.mUrl);
            fragment.request.setPage(1 + fragment.page);
            fragment.request.setPageSize(20);
            fragment.request.setRequestListener(fragment.loadMoreCallback);
            fragment.addRequestToQueue(fragment.request);
        }
    }
}
