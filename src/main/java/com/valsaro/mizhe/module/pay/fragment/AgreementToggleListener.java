/*
 * Click handler that flips the presell agreement checkbox on PayFragment, so whatever view it is
 * attached to toggles the box.
 */
package com.valsaro.mizhe.module.pay.fragment;

import android.view.View;

final class AgreementToggleListener implements View.OnClickListener {
    final PayFragment payFragment;

    AgreementToggleListener(PayFragment parent) {
        payFragment = parent;
    }

    @Override
    public final void onClick(View view) {
        payFragment.presellCheck.setChecked(!payFragment.presellCheck.isChecked());
    }
}
