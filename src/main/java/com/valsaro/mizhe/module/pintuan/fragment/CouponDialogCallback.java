/*
 * Handles the button on a coupon dialog. It opens the cash-coupon screen from the owning
 * fragment's activity, then dismisses the dialog that was passed to the callback.
 */
package com.valsaro.mizhe.module.pintuan.fragment;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.module.pintuan.view.DialogController;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class CouponDialogCallback implements DialogController.OnButtonClickListener {
    final FightFrameFragment fragment;

    CouponDialogCallback(FightFrameFragment fightFrameFragment) {
        this.fragment = fightFrameFragment;
        // never runs; only references Hack.class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onButtonClick(DialogController dialog) {
        ActivityNavigator.openCashCoupon(fragment.getActivity());
        // The dialog closes after navigation starts, using the instance handed to the callback
        // rather than a stored reference.
        dialog.dismiss();
    }
}
