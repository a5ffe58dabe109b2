/*
 * Handles one page of results for TomorrowTuanFragment. A non-empty page is appended to both the
 * fragment's tuans list and its adapter, while an empty page sets hasMore false. onComplete hides
 * the loading view and updates the footer when paging has ended. It then resets selectedTab so the
 * scroll listener may trigger the next load, and refreshes the adapter. onError reports the
 * exception and steps the page back.
 */
package com.valsaro.mizhe.fragment;

import android.view.View;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.TuanItems;

final class TomorrowTuanDataCallback implements RequestListener {
    final TomorrowTuanFragment fragment;

    TomorrowTuanDataCallback(TomorrowTuanFragment fragment) {
        this.fragment = fragment;
        // Never true; only keeps a reference to the hotfix Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Object data) {
        TuanItems tuans = (TuanItems) data;
        // An empty page is the only thing that ends paging here; the items are left untouched.
        if (tuans.tuanList.size() == 0) {
            this.fragment.hasMore = false;
            return;
        }
        this.fragment.hasMore = true;
        this.fragment.tuans.addAll(tuans.tuanList);
        this.fragment.adapter.addItems(tuans.tuanList);
    }

    @Override
    public final void onComplete() {
        this.fragment.loadingView.setVisibility(View.GONE);
        if (!this.fragment.hasMore) {
            TomorrowTuanFragment.updateHeaderFooter(this.fragment, 3);
        }
        // selectedTab holds the position that started the last load. Setting it to -1 lets a
        // scroll to the same bottom position request again.
        this.fragment.selectedTab = -1;
        this.fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onError(Exception e) {
        if (this.fragment.getActivity() != null) {
            ((BaseActivity) this.fragment.getActivity()).handleException(e);
        }
        // Page goes back by one and hasMore stays true, so the next scroll to the bottom can
        // request again.
        this.fragment.page--;
        this.fragment.hasMore = true;
    }
}
