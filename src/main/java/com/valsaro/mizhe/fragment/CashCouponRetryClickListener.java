/*
 * Retry button for the load-failed state shown by CashCouponRefreshListener. A click calls refresh
 * on the owning fragment, reached through that listener's fragment field.
 */
package com.valsaro.mizhe.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class CashCouponRetryClickListener  implements android.view.View.OnClickListener
{
    final CashCouponRefreshListener owner;

    CashCouponRetryClickListener(CashCouponRefreshListener cashcouponrefreshlistener)
    {
        owner = cashcouponrefreshlistener;
        // Never runs; only keeps a reference to the hotfix Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view)
    {
        owner.fragment.refresh();
    }
}
