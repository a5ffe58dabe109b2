/*
 * Handles the positive button of the already-registered dialog built by
 * RegisterForPhoneCheckCallback. Its field named fragment holds that callback, so the registration
 * fragment is reached through the callback's own fragment field. The handler then asks the hosting
 * LoginActivity to show the login fragment.
 */
package com.valsaro.mizhe.module.login.fragment;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.module.login.activity.LoginActivity;

final class LoginDialogListener implements DialogInterface.OnClickListener {

    final RegisterForPhoneCheckCallback fragment;

    LoginDialogListener(RegisterForPhoneCheckCallback fragment) {
        this.fragment = fragment;
        // Never runs; only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ((LoginActivity)this.fragment.fragment.getActivity()).showLoginFragment();
    }
}
