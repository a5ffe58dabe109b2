/*
 * Switches LoginFragment's password field between input types 144 and 129 and changes the eye icon
 * to match.
 */
package com.valsaro.mizhe.module.login.fragment;

import android.text.TextUtils;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;

/**
 * 切换密码明文显示
 */
final class PasswordToggleListener implements View.OnClickListener {
    final LoginFragment fragment;

    PasswordToggleListener(LoginFragment fragment) {
        this.fragment = fragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        // Only type 144 switches to 129. Any other type, including the first one the field starts
        // with, switches to 144.
        if (this.fragment.passwordInput.getInputType() == 144) {
            this.fragment.passwordInput.setInputType(129);
            this.fragment.hidePwdIcon.setImageResource(R.mipmap.ic_hide_password);
        } else {
            this.fragment.passwordInput.setInputType(144);
            this.fragment.hidePwdIcon.setImageResource(R.mipmap.ic_signin_display);
        }
        // Changing the input type can move the cursor, so a field with text gets its cursor put
        // back at the end; an empty field is left as it is.
        if (TextUtils.isEmpty(this.fragment.passwordInput.getText())) {
            return;
        }
        this.fragment.passwordInput.setSelection(this.fragment.passwordInput.getText().length());
    }
}
