/*
 * Handles a next-page response for TuanMoreFragment. Unlike the refresh callback, it appends to
 * the tuans list and the adapter. It updates hasMore against the response's count and resets
 * selectedTab so the scroll listener may trigger another load. On error, page returns to lastPage
 * with hasMore true, so the same page is fetched again on the next scroll to the bottom.
 */
package com.valsaro.mizhe.fragment;

import android.view.View;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.TuanItems;

final class TuanMoreLoadMoreCallback implements RequestListener {
    final TuanMoreFragment fragment;

    TuanMoreLoadMoreCallback(TuanMoreFragment fragment) {
        this.fragment = fragment;
        // Never true; only keeps a reference to the hotfix Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Object data) {
        TuanItems tuans = (TuanItems) data;
        // Only a successful page advances lastPage.
        this.fragment.lastPage = this.fragment.page;
        this.fragment.tuans.addAll(tuans.tuanList);
        this.fragment.adapter.addItems(tuans.tuanList);
        // For example, 40 accumulated items against a count of 40 stops further loads; 40 against
        // 60 keeps them on.
        if (this.fragment.tuans.size() >= tuans.count) {
            this.fragment.hasMore = false;
            // the end of the list: no footer, so a last single item shows in its row
            this.fragment.adapter.hideFooter();
        } else {
            this.fragment.hasMore = true;
        }
        this.fragment.adapter.notifyDataSetChanged();
        this.fragment.selectedTab = -1;
    }

    @Override
    public final void onComplete() {
        // The loading view is hidden and selectedTab cleared here as well as in onSuccess.
        this.fragment.loadingView.setVisibility(View.GONE);
        this.fragment.selectedTab = -1;
    }

    @Override
    public final void onError(Exception e) {
        this.fragment.page = this.fragment.lastPage;
        this.fragment.hasMore = true;
    }
}
