/*
 * Click handler for the cash-coupon filter control. It shows the fragment's dialog, checking
 * isShowing first so that repeated taps do not show a dialog that is already open.
 */
package com.valsaro.mizhe.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class CashCouponFilterClickListener  implements android.view.View.OnClickListener
{
    final CashCouponFragment fragment;

    CashCouponFilterClickListener(CashCouponFragment cashcouponfragment)
    {
        fragment = cashcouponfragment;
        // Never runs; only keeps a reference to the hotfix Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view)
    {
        if(!fragment.dialog.isShowing())
            fragment.dialog.show();
    }
}
