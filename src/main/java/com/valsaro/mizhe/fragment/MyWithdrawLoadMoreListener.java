/*
 * Appends further withdrawal records to MyWithdrawFragment. On success it advances currentPage,
 * adds the items to the shared withdrawList, resets the adapter to it and recomputes hasMore from
 * the server count. onComplete hides the loading view and ends pull-to-refresh after either
 * outcome, and onError only reports the failure.
 */
package com.valsaro.mizhe.fragment;

import android.view.View;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.WithdrawList;

final class MyWithdrawLoadMoreListener implements RequestListener {
    final MyWithdrawFragment fragment;

    MyWithdrawLoadMoreListener(MyWithdrawFragment mywithdrawfragment) {
        super();
        fragment = mywithdrawfragment;
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        WithdrawList withdrawlist = (WithdrawList) obj;
        fragment.currentPage++;
        fragment.withdrawList.addAll(withdrawlist.mWithdrawList);
        fragment.withdrawAdapter.setWithdraws(fragment.withdrawList);
        fragment.withdrawAdapter.notifyDataSetChanged();
        // With count 35 and 30 records held after this page, hasMore stays true; at 35 it becomes
        // false.
        if (fragment.withdrawList.size() < withdrawlist.count) {
            fragment.hasMore = true;
        } else {
            fragment.hasMore = false;
        }
    }

    @Override
    public final void onComplete() {
        fragment.loadingView.setVisibility(View.GONE);
        fragment.refreshListView.onRefreshComplete();
    }

    @Override
    public final void onError(Exception exception) {
        if (fragment.getActivity() != null) {
            ((BaseActivity) fragment.getActivity()).handleException(exception);
        }
    }
}
