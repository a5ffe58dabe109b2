/*
 * Handles the first-page response of the HomeTuanFragment list. It records the load time in
 * preferences, resets page and the adapter, sets the adapter's page key and subtitle, appends the
 * rows and recomputes hasMore. onComplete ends the refresh and scrolls to the top, and onError
 * reports the exception and shows a retry view using HomeTuanRetryListener.
 */
package com.valsaro.mizhe.module.hometab.fragment;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.HomeCommonItems;
import com.valsaro.mizhe.utils.ExceptionHelper;
import com.valsaro.mizhe.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

final class HomeTuanDataCallback implements RequestListener {
    final HomeTuanFragment fragment;

    HomeTuanDataCallback(HomeTuanFragment homeTuanFragment) {
        this.fragment = homeTuanFragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Object o) {
        HomeCommonItems items = (HomeCommonItems) o;
        // A null response or null list skips all of this, leaving the old rows, page and hasMore
        // as they were.
        if (items != null && items.mHomtItems != null) {
            // Stores the time in whole seconds: milliseconds are divided by 1000, so 1999 ms
            // becomes 1.
            PreferenceUtils.putLong(this.fragment.mApp, "mizhe_pref_tuan", System.currentTimeMillis() / 1000);
            if (items.mHomtItems.size() == 0) {
                this.fragment.emptyView.showEmpty("\u6682\u65e0\u5546\u54c1", -1, null);
            }
            this.fragment.page = 1;
            this.fragment.adapter.clear();
            // Copies the items into a List<Object> before handing them to appendItems.
            List<Object> tuan = new ArrayList();
            tuan.addAll(items.mHomtItems);
            this.fragment.adapter.setPageKey(items.mMainTitle);
            this.fragment.adapter.setSubTitle(items.mSubTitle);
            this.fragment.adapter.appendItems(tuan);
            this.fragment.adapter.notifyDataSetChanged();
            // More pages remain only while the adapter holds fewer rows than mCount; for example,
            // 20 of 20 sets hasMore to false.
            this.fragment.hasMore = this.fragment.adapter.getItems().size() >= items.mCount ? false : true;
        }
    }

    @Override
    public final void onComplete() {
        this.fragment.listView.onRefreshComplete();
        // Jumps the list back to its first row once the refresh ends.
        this.fragment.loadMoreListView.setSelection(0);
    }

    @Override
    public final void onError(Exception e) {
        ExceptionHelper.handleException(e);
        this.fragment.emptyView.showError(new HomeTuanRetryListener(this));
    }
}
