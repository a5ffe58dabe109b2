/*
 * Handles the result of the request started by loadInfo, writing straight into the fragment's
 * adapter, tip view, empty view and paging fields. A total count of zero shows the empty screen
 * with a go-home button. Otherwise, on success, the list is replaced. An error shows the
 * network-error screen, whose retry reruns loadInfo. Completion ends the pull-to-refresh
 * animation.
 */
package com.valsaro.mizhe.module.tuanbuy.fragment;

import android.text.TextUtils;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.TuanGroup;
import com.valsaro.mizhe.model.TuanGroupList;

import java.util.ArrayList;
import java.util.List;

final class GroupListCallback implements RequestListener<TuanGroupList> {

    final BaotuanIntroFragment fragment;

    GroupListCallback(BaotuanIntroFragment f) {
        fragment = f;
    }

    @Override
    public final void onSuccess(TuanGroupList list) {
        // Clears first, so a refresh replaces the rows rather than appending, even when the new
        // result is empty.
        fragment.adapter.clear();
        // Load-more then asks for this page plus one.
        fragment.currentPage = list.mPage;
        // The tip is only overwritten when non-empty, so an empty tip keeps the earlier text.
        if (!TextUtils.isEmpty(list.tip_text.toString())) {
            fragment.tipView.setText(list.tip_text.toString());
        }
        // mCount is the total across pages, and zero is checked before the success flag.
        if (list.mCount == 0) {
            fragment.emptyView.showWithDefaults(R.mipmap.img_zutuan_none, R.string.tip_empty_zutuan, -1, R.string.go_to_home, fragment.homeClickListener);
        } else if (list.success) {
            List<TuanGroup> tuanGroups = new ArrayList<>();
            for (TuanGroup tuanGroup : list.group_items){
                tuanGroups.add(tuanGroup);
            }
            fragment.adapter.addItems(tuanGroups);
            fragment.adapter.notifyDataSetChanged();
            // Compares this page's size with the total: 40 items of 95 sets hasMore, and 95 of 95
            // clears it.
            if (tuanGroups.size() < list.mCount) {
                fragment.hasMore = true;
            } else {
                fragment.hasMore = false;
            }
        }
    }

    @Override
    public final void onComplete() {
        fragment.listView.onRefreshComplete();
    }

    @Override
    public final void onError(Exception e) {
        fragment.emptyView.showNetworkError(new RetryClickListener(this));
    }
}
