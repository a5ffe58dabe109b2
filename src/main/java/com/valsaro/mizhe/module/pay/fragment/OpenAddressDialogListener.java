/*
 * Dialog button version of OpenAddressClickListener: it opens the address list with address_type 0
 * for a result under code 1000, so PayFragment gets the reply under the same code whichever entry
 * point was used.
 */
package com.valsaro.mizhe.module.pay.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.valsaro.mizhe.activity.AddressActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class OpenAddressDialogListener implements DialogInterface.OnClickListener {
    final PayFragment payFragment;

    OpenAddressDialogListener(PayFragment parent) {
        payFragment = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent i = new Intent(payFragment.getActivity(), AddressActivity.class);
        i.putExtra("address_type", 0);
        ActivityNavigator.startFragmentForResultSlide(payFragment, i, 1000);
    }
}
