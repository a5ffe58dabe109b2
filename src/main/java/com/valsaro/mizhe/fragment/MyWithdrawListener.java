/*
 * Handles the first-page response for the withdrawal list in MyWithdrawFragment. A null reply or
 * an empty list clears withdrawList, pushes it to the adapter, shows an empty text and stops
 * load-more. Otherwise the list is replaced with the received items, currentPage is set to 1, and
 * hasMore compares the held count with the server's count. onComplete ends pull-to-refresh, and
 * onError reports the failure and shows an error view with a retry.
 */
package com.valsaro.mizhe.fragment;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.WithdrawList;

final class MyWithdrawListener implements RequestListener {
    final MyWithdrawFragment fragment;

    MyWithdrawListener(MyWithdrawFragment mywithdrawfragment) {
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
        if (withdrawlist == null || withdrawlist.mWithdrawList.size() == 0) {
            fragment.withdrawList.clear();
            fragment.withdrawAdapter.setWithdraws(fragment.withdrawList);
            fragment.withdrawAdapter.notifyDataSetChanged();
            fragment.emptyView.showEmpty(R.string.withdraw_no_data, -1, null);
            fragment.hasMore = false;
        } else {
            // currentPage is reset only on this branch, so an empty reply leaves the previous page
            // number in place.
            fragment.currentPage = 1;
            fragment.withdrawList.clear();
            fragment.withdrawList.addAll(withdrawlist.mWithdrawList);
            fragment.withdrawAdapter.setWithdraws(fragment.withdrawList);
            fragment.withdrawAdapter.notifyDataSetChanged();
            if (fragment.withdrawList.size() < withdrawlist.count) {
                fragment.hasMore = true;
            } else {
                fragment.hasMore = false;
            }
        }
    }

    @Override
    public final void onComplete() {
        fragment.refreshListView.onRefreshComplete();
    }

    @Override
    public final void onError(Exception exception) {
        if (fragment.getActivity() != null) {
            ((BaseActivity) fragment.getActivity()).handleException(exception);
        }
        fragment.emptyView.showError(new MyWithdrawRetryListener(this));
    }
}
