/*
 * Click handler that asks the phone-reset fragment to request a verification code for the phone
 * number the fragment already holds.
 */
package com.valsaro.mizhe.fragment;

import android.view.View;

class AuthCodeClickListener implements View.OnClickListener {
    final ForgetByPhoneFragment fragment;

    AuthCodeClickListener(ForgetByPhoneFragment forgetByPhoneFragment) {
        fragment = forgetByPhoneFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getAuthCode(fragment.mPhoneNum);
    }
}
