/*
 * Handles the first-page response for LimitBrandTuanTodayFragment. onSuccess resets the page
 * counter to 1, replaces the adapter's items and derives hasMore from the server total. It also
 * records the load time in lastTimeSlot, copies the start and end tips when a notice is present,
 * and hands the list to the fragment. onComplete only ends pull-to-refresh. onError reports the
 * failure, sets lastTimeSlot to -1 and shows an error view whose retry loads page one again.
 */
package com.valsaro.mizhe.fragment;

import android.os.SystemClock;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.LimitBrandTuanList;
import com.valsaro.mizhe.model.net.request.SimpleListener;

final class LimitBrandTuanTodayListener extends SimpleListener {
    final LimitBrandTuanTodayFragment fragment;

    LimitBrandTuanTodayListener(LimitBrandTuanTodayFragment limitbrandtuantodayfragment) {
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
        fragment.currentPage = 1;
        fragment.adapter.clear();
        if (list.mTuanItems == null || list.mTuanItems.isEmpty()) {
            // A missing or empty item list shows a fixed empty-state text and turns off load-more.
            fragment.emptyView.showEmpty("\u6682\u65E0\u5546\u54C1", -1, null);
            fragment.hasMore = false;
        } else {
            fragment.adapter.addItems(list.mTuanItems);
            if (list.mCount > fragment.adapter.getItems().size()) {
                fragment.hasMore = true;
            } else {
                fragment.hasMore = false;
            }
        }
        fragment.adapter.notifyDataSetChanged();
        fragment.lastTimeSlot = SystemClock.elapsedRealtime();
        // Without a notice, the tips from an earlier load are kept rather than cleared.
        if (list.mSuctionNotice != null) {
            fragment.seckillStartTip = list.mSuctionNotice.mCurrentTip;
            fragment.seckillEndTip = list.mSuctionNotice.mNextTip;
        }
        fragment.onListLoaded(list);
    }

    @Override
    public final void onComplete() {
        fragment.pullToRefreshList.onRefreshComplete();
    }

    @Override
    public final void onError(Exception exception) {
        if (fragment.getActivity() != null) {
            ((BaseActivity) fragment.getActivity()).handleException(exception);
            fragment.lastTimeSlot = -1L;
        }
        fragment.emptyView.showError(new LimitBrandTuanTodayRetryListener(this));
    }
}
