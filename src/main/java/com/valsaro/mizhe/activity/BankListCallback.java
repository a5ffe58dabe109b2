/*
 * Fills both pages of the bank type selector from one bank list response: debit cards go to the
 * first page and credit cards to the second, each list replaced in place and its adapter notified.
 * On error each page gets its own retry button, and both reload the whole list.
 */
package com.valsaro.mizhe.activity;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.TenpayBankList;

final class BankListCallback implements RequestListener {

    final BankTypeSelectorActivity activity;

    BankListCallback(BankTypeSelectorActivity activity) {
        this.activity = activity;
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onSuccess(Object result) {
        TenpayBankList data = (TenpayBankList) result;
        if (data != null) {
            // Each list is replaced only when its part of the response is present; a missing part
            // keeps the previous items.
            if (data.mTenpayDebits != null) {
                activity.firstPageBanks.clear();
                activity.firstPageBanks.addAll(data.mTenpayDebits);
                activity.firstPageAdapter.notifyDataSetChanged();
            }
            if (data.mTenpayCredits != null) {
                activity.secondPageBanks.clear();
                activity.secondPageBanks.addAll(data.mTenpayCredits);
                activity.secondPageAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onComplete() {
        // Closes the loading dialog shown for the request.
        activity.dismissLoadingDialog();
    }

    @Override
    public void onError(Exception e) {
        // These empty views are the ones the pager adapter stored in the activity when it built
        // each page.
        activity.secondPageEmptyView.showNetworkError(new BankListRetryClickListener(this));
        activity.firstPageEmptyView.showNetworkError(new BankListRefreshClickListener(this));
    }
}
