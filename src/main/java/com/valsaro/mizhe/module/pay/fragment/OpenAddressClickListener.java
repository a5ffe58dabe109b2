/*
 * Click handler that opens the address list screen with address_type 0 and waits for its result on
 * PayFragment under request code 1000, the same code the other address pickers here use.
 */
package com.valsaro.mizhe.module.pay.fragment;

import android.content.Intent;
import android.view.View;

import com.valsaro.mizhe.activity.AddressActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class OpenAddressClickListener implements View.OnClickListener {
    final PayFragment payFragment;

    OpenAddressClickListener(PayFragment parent) {
        payFragment = parent;
    }

    @Override
    public final void onClick(View view) {
        Intent i = new Intent(payFragment.getActivity(), AddressActivity.class);
        i.putExtra("address_type", 0);
        ActivityNavigator.startFragmentForResultSlide(payFragment, i, 1000);
    }
}
