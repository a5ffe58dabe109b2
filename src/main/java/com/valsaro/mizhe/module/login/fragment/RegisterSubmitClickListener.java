/*
 * Starts registration when RegisterFragment's submit button is tapped, by calling its static
 * doRegister. RegisterEnterKeyListener uses the same entry point for the Enter key.
 */
package com.valsaro.mizhe.module.login.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class RegisterSubmitClickListener implements View.OnClickListener {

    final RegisterFragment fragment;

    RegisterSubmitClickListener(RegisterFragment fragment) {
        this.fragment = fragment;
        // Never runs; only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        RegisterFragment.doRegister(this.fragment);
    }
}
