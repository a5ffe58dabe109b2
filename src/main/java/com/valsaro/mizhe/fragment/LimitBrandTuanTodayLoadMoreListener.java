/*
 * Appends a further page to the list in LimitBrandTuanTodayFragment. On success it advances
 * currentPage and ends the load-more footer. It then drops a first item that repeats the last one
 * shown, appends the rest and recomputes hasMore; an empty page ends paging. On error it reports
 * the exception and marks the footer as failed, leaving currentPage unchanged.
 */
package com.valsaro.mizhe.fragment;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.LimitBrandTuanList;
import com.valsaro.mizhe.model.TuanItem;
import com.valsaro.mizhe.model.net.request.SimpleListener;

import java.util.List;

final class LimitBrandTuanTodayLoadMoreListener extends SimpleListener {
    final LimitBrandTuanTodayFragment fragment;

    LimitBrandTuanTodayLoadMoreListener(LimitBrandTuanTodayFragment limitbrandtuantodayfragment) {
        super();
        fragment = limitbrandtuantodayfragment;
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        LimitBrandTuanList list = (LimitBrandTuanList) obj;
        fragment.currentPage++;
        fragment.listView.onLoadMoreCompleted();
        if (list.mTuanItems != null && !list.mTuanItems.isEmpty()) {
            // The last shown item is read without a size check, so this path expects the adapter
            // to already hold at least one item.
            List currentItems = fragment.adapter.getItems();
            // drop the first new item if it repeats the last one already shown
            if (((TuanItem) currentItems.get(currentItems.size() - 1)).mIId == list.mTuanItems.get(0).mIId) {
                list.mTuanItems.remove(0);
            }
            fragment.adapter.addItems(list.mTuanItems);
            // Counted after the overlap removal: mCount 50 with 50 items now held sets hasMore to
            // false.
            if (list.mCount > fragment.adapter.getItems().size()) {
                fragment.hasMore = true;
            } else {
                fragment.hasMore = false;
            }
        } else {
            fragment.hasMore = false;
        }
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onError(Exception exception) {
        if (fragment.getActivity() != null) {
            ((BaseActivity) fragment.getActivity()).handleException(exception);
        }
        fragment.listView.onLoadMoreFailed();
    }
}
