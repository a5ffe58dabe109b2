/*
 * Appends the next page of mart shows for MartShowTomorrowFragment. It advances currentPage,
 * refreshes the adapter, recomputes hasMore and pageOffset from the server total, and closes the
 * load-more footer. On error it only marks the footer as failed.
 */
package com.valsaro.mizhe.fragment;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.MartShowList;
import com.valsaro.mizhe.model.net.request.SimpleListener;

final class MartShowTomorrowLoadMoreListener extends SimpleListener {
    final MartShowTomorrowFragment fragment;

    MartShowTomorrowLoadMoreListener(MartShowTomorrowFragment martshowtomorrowfragment) {
        super();
        fragment = martshowtomorrowfragment;
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        MartShowList list = (MartShowList) obj;
        fragment.currentPage++;
        fragment.adapter.addItems(list.mMartShows);
        fragment.adapter.notifyDataSetChanged();
        // With mCount 60 and 40 items held, hasMore stays true; once 60 are held, it turns false.
        if (fragment.adapter.getItems().size() < list.mCount) {
            fragment.hasMore = true;
        } else {
            fragment.hasMore = false;
        }
        fragment.pageOffset = list.mCount;
        fragment.listView.onLoadMoreCompleted();
    }

    @Override
    public final void onError(Exception exception) {
        fragment.listView.onLoadMoreFailed();
    }
}
