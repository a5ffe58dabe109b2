/*
 * Handles next-page responses. On success it advances the activity's page, appends any returned
 * shows, recomputes hasMore and removes the load-more footer. On error it returns the list to
 * manual load mode.
 */
package com.valsaro.mizhe.recycleview.sample;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.MartShowList;
import com.valsaro.mizhe.model.net.request.SimpleListener;

final class MartShowPageListener extends SimpleListener {

    final RecycleTestActivity activity;

    MartShowPageListener(RecycleTestActivity activity) {
        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Object data) {
        MartShowList martShowList = (MartShowList) data;
        // Incremented even when mMartShows is null, so the next load asks for the page after this
        // one.
        activity.page++;
        if (martShowList.mMartShows != null) {
            activity.adapter.addItems(martShowList.mMartShows);
        }
        activity.adapter.notifyDataSetChanged();
        // For example, after the second page 20 of 25 items gives true and 25 of 25 gives false.
        // LoadMoreCallback then reports this value.
        if (activity.adapter.getItemCount() < martShowList.mCount) {
            activity.hasMore = true;
        } else {
            activity.hasMore = false;
        }
        activity.recyclerView.removeLoadMoreView();
    }

    @Override
    public final void onError(Exception e) {
        activity.recyclerView.resetToManualLoad();
    }
}
