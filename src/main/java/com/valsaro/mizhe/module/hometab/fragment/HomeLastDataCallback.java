/*
 * Handles the first-page response of the HomeLastFragment list. It replaces the adapter's rows
 * with the new items, resets paging, recomputes hasMore from mCount and updates shortcut
 * visibility. onComplete ends the pull-to-refresh, and an error shows a retry view backed by
 * RetryClickListener.
 */
package com.valsaro.mizhe.module.hometab.fragment;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.HomeCommonItems;
import com.valsaro.mizhe.utils.ExceptionHelper;
import com.valsaro.mizhe.utils.ObjectUtils;

final class HomeLastDataCallback implements RequestListener {
    final HomeLastFragment fragment;

    HomeLastDataCallback(HomeLastFragment homeLastFragment) {
        this.fragment = homeLastFragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Object o) {
        HomeCommonItems homeCommonItems = (HomeCommonItems) o;
        // When isEmpty2 reports no items the empty view is shown, but the method goes on, so the
        // adapter is still cleared below.
        if (ObjectUtils.isEmpty2(homeCommonItems.mHomtItems)) {
            this.fragment.emptyView.showEmpty("\u6682\u65e0\u5546\u54c1", -1, null);
        }
        this.fragment.updateShortcutsVisibility();
        // The rows are page 1 again, so paging restarts from it.
        this.fragment.page = 1;
        this.fragment.adapter.clear();
        this.fragment.adapter.appendItems(homeCommonItems.mHomtItems);
        this.fragment.adapter.notifyDataSetChanged();
        // hasMore is true only while fewer rows are held than mCount; for example, 20 held of 45
        // keeps paging on.
        if (this.fragment.adapter.getItems().size() < homeCommonItems.mCount) {
            this.fragment.hasMore = true;
        } else {
            this.fragment.hasMore = false;
        }
    }

    @Override
    public final void onComplete() {
        this.fragment.listView.onRefreshComplete();
    }

    @Override
    public final void onError(Exception e) {
        ExceptionHelper.handleException(e);
        // The retry listener wraps this callback so that a tap can reach the same fragment and
        // reload page one.
        this.fragment.emptyView.showError(new RetryClickListener(this));
    }
}
