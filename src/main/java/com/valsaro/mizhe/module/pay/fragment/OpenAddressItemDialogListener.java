/*
 * Positive-button handler of the missing-address dialog in SubmitPayClickListener. It opens
 * AddressItemActivity for a result, reaching PayFragment through the parent listener so the reply
 * arrives there under request code 1000.
 */
package com.valsaro.mizhe.module.pay.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.valsaro.mizhe.activity.AddressItemActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class OpenAddressItemDialogListener implements DialogInterface.OnClickListener {
    final SubmitPayClickListener parent;

    OpenAddressItemDialogListener(SubmitPayClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent i = new Intent(parent.payFragment.getActivity(), AddressItemActivity.class);
        ActivityNavigator.startFragmentForResultSlide(parent.payFragment, i, 1000);
    }
}
