/*
 * Handles each further page of the HomeLastFragment list. On success it advances page, appends the
 * rows, recomputes hasMore from the server's total count and ends the load-more state. On error it
 * marks the load-more failed and passes the exception to the shared handler.
 */
package com.valsaro.mizhe.module.hometab.fragment;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.HomeCommonItems;
import com.valsaro.mizhe.model.net.request.SimpleListener;
import com.valsaro.mizhe.utils.ExceptionHelper;

final class HomeLastLoadMoreListener extends SimpleListener {
    final HomeLastFragment fragment;

    HomeLastLoadMoreListener(HomeLastFragment homeLastFragment) {
        this.fragment = homeLastFragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Object o) {
        HomeCommonItems data = (HomeCommonItems) o;
        // page counts on from the 1 set by HomeLastDataCallback, so the first successful load-more
        // leaves it at 2.
        this.fragment.page = this.fragment.page + 1;
        this.fragment.adapter.appendItems(data.mHomtItems);
        this.fragment.adapter.notifyDataSetChanged();
        // Compares the total rows now held against mCount; for example, 40 held with mCount 40
        // turns paging off.
        if (this.fragment.adapter.getItems().size() < data.mCount) {
            this.fragment.hasMore = true;
        } else {
            this.fragment.hasMore = false;
        }
        this.fragment.loadMoreListView.onLoadMoreCompleted();
    }

    @Override
    public final void onError(Exception e) {
        this.fragment.loadMoreListView.onLoadMoreFailed();
        ExceptionHelper.handleException(e);
    }
}
