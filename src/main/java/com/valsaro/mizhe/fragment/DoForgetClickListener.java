/*
 * Click handler that starts the forgotten-password flow on its fragment, which validates the typed
 * email or phone number.
 */
package com.valsaro.mizhe.fragment;

import android.view.View;

class DoForgetClickListener implements View.OnClickListener {
    final ForgetFragment fragment;

    DoForgetClickListener(ForgetFragment forgetFragment) {
        fragment = forgetFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.doForget();
    }
}
