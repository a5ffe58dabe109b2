/*
 * Toggles RegisterForPhoneFragment's password field between two input-type values and swaps the
 * hidePasswordView icon to match each state.
 */
package com.valsaro.mizhe.module.login.fragment;

import android.text.TextUtils;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;

final class RegisterForPhonePasswordToggleListener implements View.OnClickListener {

    final RegisterForPhoneFragment fragment;

    RegisterForPhonePasswordToggleListener(RegisterForPhoneFragment fragment) {
        this.fragment = fragment;
        // Never runs; only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        // Only 144 switches to 129. Any other current value, whatever it is, takes the else branch
        // and becomes 144.
        if (this.fragment.pwdInput.getInputType() == 144) {
            this.fragment.pwdInput.setInputType(129);
            this.fragment.hidePasswordView.setImageResource(R.mipmap.ic_hide_password);
        } else {
            this.fragment.pwdInput.setInputType(144);
            this.fragment.hidePasswordView.setImageResource(R.mipmap.ic_signin_display);
        }

        // After the type change, the cursor is put back at the end of the existing text. An empty
        // field is skipped.
        if (!TextUtils.isEmpty(this.fragment.pwdInput.getText())) {
            this.fragment.pwdInput.setSelection(this.fragment.pwdInput.getText().length());
        }
    }
}
