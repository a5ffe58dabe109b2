/*
 * Click handler on the after-sale detail screen that opens the activity's confirm-receipt dialog;
 * despite its name it does not reload anything itself.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class AfterSaleDetailRefreshClickListener implements View.OnClickListener {

    final AfterSaleDetailActivity activity;

    AfterSaleDetailRefreshClickListener(AfterSaleDetailActivity activity) {
        this.activity = activity;
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(View v) {
        AfterSaleDetailActivity.showConfirmReceiptDialog(activity);
    }
}
