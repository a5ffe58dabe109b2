/*
 * Handles each later page of the HomeTuanFragment list. It increments page, appends the rows,
 * updates hasMore and ends the load-more state. A null result or an error marks the load-more
 * failed instead. onComplete does nothing, so all load-more state is set in onSuccess and onError.
 */
package com.valsaro.mizhe.module.hometab.fragment;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.HomeCommonItems;
import com.valsaro.mizhe.utils.ExceptionHelper;

import java.util.ArrayList;
import java.util.List;

final class HomeTuanLoadMoreCallback implements RequestListener {
    final HomeTuanFragment fragment;

    HomeTuanLoadMoreCallback(HomeTuanFragment homeTuanFragment) {
        this.fragment = homeTuanFragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Object o) {
        HomeCommonItems homeItems = (HomeCommonItems) o;
        // A null result or a null list leaves page and hasMore untouched, and is reported as a
        // failed load-more.
        if (homeItems != null && homeItems.mHomtItems != null) {
            this.fragment.page = this.fragment.page + 1;
            List<Object> tuan = new ArrayList();
            tuan.addAll(homeItems.mHomtItems);
            this.fragment.adapter.appendItems(tuan);
            // hasMore is set before the adapter is notified; for example, 30 rows held with mCount
            // 30 gives false, which stops further paging.
            this.fragment.hasMore = this.fragment.adapter.getItems().size() < homeItems.mCount;
            this.fragment.adapter.notifyDataSetChanged();
            this.fragment.loadMoreListView.onLoadMoreCompleted();
        } else {
            this.fragment.loadMoreListView.onLoadMoreFailed();
        }
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(Exception e) {
        ExceptionHelper.handleException(e);
        // The exception is reported before the list is told the load-more failed, and page stays
        // unchanged.
        this.fragment.loadMoreListView.onLoadMoreFailed();
    }
}
