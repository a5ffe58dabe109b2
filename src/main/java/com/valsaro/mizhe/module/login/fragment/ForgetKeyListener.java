/*
 * Lets the Enter key submit ForgetFragment's form, but only while the account input has focus and
 * holds text.
 */
package com.valsaro.mizhe.module.login.fragment;

import android.view.KeyEvent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class ForgetKeyListener
        implements View.OnKeyListener
{
    final ForgetFragment fragment;

    ForgetKeyListener(ForgetFragment paramForgetFragment)
    {
        this.fragment = paramForgetFragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent) {
        boolean handled;
        if (paramKeyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && this.fragment.accountInput.isFocused()
                && this.fragment.accountInput.getText().toString().length() > 0)
        {
            // Both the down and up Enter events count as handled, but only ACTION_DOWN submits.
            // One key press therefore submits once.
            if (paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                ForgetFragment.submitForget(this.fragment);
            }
            handled = true;
        }
        else
        {
            // Any other key, or Enter while the field is unfocused or empty, is left to the view's
            // default handling.
            handled = false;
        }
        return handled;
    }
}
