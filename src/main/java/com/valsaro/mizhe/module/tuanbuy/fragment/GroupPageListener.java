/*
 * Handles each load-more page. It appends the page's items, recomputes hasMore from the adapter
 * size against the server total, and tells the list view the load finished or failed. When paging
 * ends, it adds a 54dp blank footer under the last row, once per list view.
 */
package com.valsaro.mizhe.module.tuanbuy.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.TuanGroupList;
import com.valsaro.mizhe.model.net.request.SimpleListener;
import com.valsaro.mizhe.utils.MizheUtils;

final class GroupPageListener extends SimpleListener<TuanGroupList> {

    final BaotuanIntroFragment fragment;

    // list that already carries the spacer footer
    private Object spacerList;

    GroupPageListener(BaotuanIntroFragment f) {
        fragment = f;
    }

    @Override
    public final void onSuccess(TuanGroupList list) {
        fragment.currentPage = list.mPage;
        if (list.group_items != null && !list.group_items.isEmpty()) {
            fragment.adapter.addItems(list.group_items);
            // Uses the adapter's running size: with a total of 95, 80 shown after two pages keeps
            // hasMore true, and 95 shown turns it false.
            if (list.mCount > fragment.adapter.getSize()) {
                fragment.hasMore = true;
            } else {
                fragment.hasMore = false;
                addSpacer();
            }
        } else {
            // An empty or missing page also ends paging and ensures the same 54dp spacer is present.
            fragment.hasMore = false;
            addSpacer();
        }
        // Runs after either branch, then marks load-more complete so the view can trigger the next
        // page.
        fragment.adapter.notifyDataSetChanged();
        ((AutoLoadMoreListView.LoadMoreListView) fragment.listView.getRefreshableView()).onLoadMoreCompleted();
    }

    // spacer footer below the last page, added once per list
    private void addSpacer() {
        if (spacerList == fragment.loadMoreView) {
            return;
        }
        spacerList = fragment.loadMoreView;
        View view = new View(fragment.mApp);
        // Height is 54dp converted to pixels for the current screen.
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MizheUtils.dpToPx(54.0F)));
        fragment.loadMoreView.addFooterView(view);
    }

    @Override
    public final void onError(Exception e) {
        // The exception reaches the activity only while the fragment is attached, but load-more is
        // marked failed in every case.
        if (fragment.getActivity() != null)
            ((BaseActivity) fragment.getActivity()).handleException(e);
        ((AutoLoadMoreListView.LoadMoreListView) fragment.listView.getRefreshableView()).onLoadMoreFailed();
    }
}
