/*
 * Handles the list response for TomorrowTuanFragment. onSuccess replaces both the fragment's tuans
 * list and the adapter items. When the main list is empty, it stores the empty description, sets
 * the header and footer to state 1, and shows any recommended items instead. Otherwise it uses
 * state 2 with the main list. The fragment's loading field tells onComplete which case happened,
 * and onComplete sets the pull mode, the views and hasMore to match.
 */
package com.valsaro.mizhe.fragment;

import android.text.TextUtils;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.TuanItems;

final class TuanListCallback implements RequestListener<TuanItems> {
    final TomorrowTuanFragment fragment;

    TuanListCallback(TomorrowTuanFragment tomorrowTuanFragment) {
        this.fragment = tomorrowTuanFragment;
        // never true; keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(TuanItems ti) {
        this.fragment.tuans.clear();
        this.fragment.adapter.clear();
        // tuanList must be non-null here; only recomList is checked for null.
        if (ti.tuanList.isEmpty()) {
            this.fragment.label = ti.mEmptyDesc;
            TomorrowTuanFragment.updateHeaderFooter(this.fragment, 1);
            if (ti.recomList != null) {
                this.fragment.tuans.addAll(ti.recomList);
                this.fragment.adapter.addItems(ti.recomList);
            }
            // false tells onComplete that the main list was empty.
            this.fragment.loading = false;
            return;
        }
        TomorrowTuanFragment.updateHeaderFooter(this.fragment, 2);
        this.fragment.tuans.addAll(ti.tuanList);
        this.fragment.adapter.addItems(ti.tuanList);
        // true tells onComplete that main-list items were loaded.
        this.fragment.loading = true;
    }

    @Override
    public final void onComplete() {
        this.fragment.pullToRefreshList.onRefreshComplete();
        // Main-list case: pull-down refresh only, hasMore set to true, and the no-data views left
        // alone.
        if (this.fragment.loading) {
            this.fragment.pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            this.fragment.adapter.notifyDataSetChanged();
            this.fragment.hasMore = true;
            return;
        }
        // A non-empty description goes into both the no-data header and the no-data view.
        if (!TextUtils.isEmpty(this.fragment.label)) {
            this.fragment.noDataHeaderText.setText(this.fragment.label);
            this.fragment.noDataText.setText(this.fragment.label);
        }
        // With no items at all, the progress bar is hidden, the no-data view is shown and pulling
        // is disabled. With recommended items only, the footer is shown instead.
        if (this.fragment.tuans.size() == 0) {
            this.fragment.progressBar.setVisibility(View.GONE);
            this.fragment.noDataView.setVisibility(View.VISIBLE);
            this.fragment.pullToRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            this.fragment.footView.setVisibility(View.VISIBLE);
            this.fragment.pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            this.fragment.adapter.notifyDataSetChanged();
        }
        // Both the no-data case and the recommendation case end with hasMore false.
        this.fragment.hasMore = false;
    }

    @Override
    public final void onError(Exception e) {
        // Skips handling when the fragment is detached and getActivity() returns null.
        if (this.fragment.getActivity() != null) {
            ((BaseActivity) this.fragment.getActivity()).handleException(e);
        }
    }
}
