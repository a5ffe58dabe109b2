/*
 * Handles a full refresh of TuanMoreFragment's list. A successful response replaces the contents
 * of both the tuans list and the adapter, scrolls to the top and records the page as lastPage.
 * hasMore becomes false once the list holds at least the response's count. onComplete ends the
 * pull-to-refresh; if the list is still empty, it swaps the progress bar for the empty layout,
 * which TuanMoreEmptyRetryClickListener reverses.
 */
package com.valsaro.mizhe.fragment;

import android.view.View;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.TuanItems;

final class TuanMoreDataCallback implements RequestListener {
    final TuanMoreFragment fragment;

    TuanMoreDataCallback(TuanMoreFragment fragment) {
        this.fragment = fragment;
        // Never true; only keeps a reference to the hotfix Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Object data) {
        TuanItems tuans = (TuanItems) data;
        // lastPage is the rollback point that onError here and in TuanMoreLoadMoreCallback
        // restore.
        this.fragment.lastPage = this.fragment.page;
        this.fragment.tuans.clear();
        this.fragment.adapter.clear();
        this.fragment.tuans.addAll(tuans.tuanList);
        this.fragment.adapter.addItems(tuans.tuanList);
        this.fragment.adapter.notifyDataSetChanged();
        this.fragment.listView.setSelection(0);
        // Twenty items against a count of 20 ends paging, while a count of 45 keeps it on. A count
        // of 0 or less also ends it.
        if (this.fragment.tuans.size() >= tuans.count) {
            this.fragment.hasMore = false;
            // the end of the list: no footer, so a last single item shows in its row
            this.fragment.adapter.hideFooter();
            // A second notify is needed so the adapter redraws after hideFooter.
            this.fragment.adapter.notifyDataSetChanged();
        } else {
            this.fragment.hasMore = true;
        }
    }

    @Override
    public final void onComplete() {
        this.fragment.pullToRefreshList.onRefreshComplete();
        if (this.fragment.tuans.size() == 0) {
            this.fragment.progressBar.setVisibility(View.GONE);
            this.fragment.emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onError(Exception e) {
        // An error restores the last good page and re-enables paging before the exception goes to
        // the activity.
        this.fragment.page = this.fragment.lastPage;
        this.fragment.hasMore = true;
        ((BaseActivity) this.fragment.getActivity()).handleException(e);
    }
}
