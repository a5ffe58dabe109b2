/*
 * On click, toggles the password field of BindNoAccountFromThirdFragment between shown and hidden
 * and swaps the eye icon to match. The cursor is then moved to the end of any text.
 */
package com.valsaro.mizhe.module.bind.fragment;

import android.text.TextUtils;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;

final class BindNoAccountPasswordToggleListener
    implements android.view.View.OnClickListener
{
    @Override
    public final void onClick(View view)
    {
        // 144: visible password input type, 129: hidden password input type
        if(fragment.pwdEdit.getInputType() == 144)
        {
            fragment.pwdEdit.setInputType(129);
            fragment.hidePswImage.setImageResource(R.mipmap.ic_hide_password);
        } else
        {
            // Any input type other than 144 counts as hidden, so a click from any other type makes
            // the password visible.
            fragment.pwdEdit.setInputType(144);
            fragment.hidePswImage.setImageResource(R.mipmap.ic_signin_display);
        }
        if(!TextUtils.isEmpty(fragment.pwdEdit.getText()))
            fragment.pwdEdit.setSelection(fragment.pwdEdit.getText().length());
    }

    final BindNoAccountFromThirdFragment fragment;

    BindNoAccountPasswordToggleListener(BindNoAccountFromThirdFragment bindnoaccountfromthirdfragment)
    {
        fragment = bindnoaccountfromthirdfragment;
        if(Boolean.FALSE)
            System.out.println(Hack.class);
    }
}
