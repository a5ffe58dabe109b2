/*
 * Click handler for the OK button. It makes the phone-reset fragment validate its fields and send
 * the password update.
 */
package com.valsaro.mizhe.fragment;

import android.view.View;

class UpdateClickListener implements View.OnClickListener {
    final ForgetByPhoneFragment fragment;

    UpdateClickListener(ForgetByPhoneFragment forgetByPhoneFragment) {
        fragment = forgetByPhoneFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.updatePwd();
    }
}
