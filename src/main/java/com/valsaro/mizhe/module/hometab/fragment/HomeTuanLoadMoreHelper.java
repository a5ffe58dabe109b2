/*
 * Drives HomeTuanFragment's scroll loading. canLoadMore mirrors fragment.hasMore, and onLoadMore
 * replaces the fragment's shared request with one for the next page on the URL that
 * reloadFirstPage stored.
 */
package com.valsaro.mizhe.module.hometab.fragment;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.net.request.GetTemaiRequest;

class HomeTuanLoadMoreHelper extends AutoLoadMoreListView.OnLoadMoreHelper {
    final HomeTuanFragment fragment;

    HomeTuanLoadMoreHelper(HomeTuanFragment paramHomeTuanFragment) {
        super();
        fragment = paramHomeTuanFragment;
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
        // Unlike HomeLastLoadMoreHelper, any current request, even a running page-1 refresh, is
        // finished and replaced rather than waited for.
        if (fragment.request != null) {
            fragment.request.finish();
            fragment.request = null;
        }
        fragment.request = new GetTemaiRequest();
        fragment.request.setBaseUrl(fragment.url);

        // Example: with page 1 it asks for page 2, with the same 20 items per page as the
        // fragment's first page.
        fragment.request.setPage(1 + fragment.page).setPageSize(20);
        fragment.request.setRequestListener(fragment.loadMoreCallback);
        fragment.addRequestToQueue(fragment.request);
    }
}
