/*
 * Toggles FastRegisterFragment's password input between input types 144 and 129 and swaps
 * hidePwdIcon to match.
 */
package com.valsaro.mizhe.module.login.fragment;

import android.text.TextUtils;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;

final class RegisterPasswordVisibilityListener
        implements View.OnClickListener
{
    final FastRegisterFragment fragment;

    RegisterPasswordVisibilityListener(FastRegisterFragment paramFastRegisterFragment)
    {
        this.fragment = paramFastRegisterFragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View paramView) {
        // Only an exact 144 switches to 129; any other type becomes 144.
        if (this.fragment.pwdInput.getInputType() == 144)
        {
            this.fragment.pwdInput.setInputType(129);
            this.fragment.hidePwdIcon.setImageResource(R.mipmap.ic_hide_password);
        }
        else
        {
            this.fragment.pwdInput.setInputType(144);
            this.fragment.hidePwdIcon.setImageResource(R.mipmap.ic_signin_display);
        }
        // After the type change, the cursor goes to the end of the text. An empty field is
        // skipped.
        if (!TextUtils.isEmpty(this.fragment.pwdInput.getText()))
            this.fragment.pwdInput.setSelection(this.fragment.pwdInput.getText().length());
    }
}
