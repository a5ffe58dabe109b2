/*
 * Click handler that opens AddressItemActivity without extras for a result on PayFragment under
 * request code 1000, sharing that code with the address list pickers.
 */
package com.valsaro.mizhe.module.pay.fragment;

import android.content.Intent;
import android.view.View;

import com.valsaro.mizhe.activity.AddressItemActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class OpenAddressItemClickListener implements View.OnClickListener {
    final PayFragment payFragment;

    OpenAddressItemClickListener(PayFragment parent) {
        payFragment = parent;
    }

    @Override
    public final void onClick(View view) {
        Intent i = new Intent(payFragment.getActivity(), AddressItemActivity.class);
        ActivityNavigator.startFragmentForResultSlide(payFragment, i, 1000);
    }
}
