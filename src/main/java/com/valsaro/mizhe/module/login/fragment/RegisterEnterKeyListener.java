/*
 * Lets the Enter key submit RegisterFragment's registration form, but only while the password
 * field has focus and holds some text.
 */
package com.valsaro.mizhe.module.login.fragment;

import android.view.KeyEvent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class RegisterEnterKeyListener implements View.OnKeyListener {

    final RegisterFragment fragment;

    RegisterEnterKeyListener(RegisterFragment fragment) {
        this.fragment = fragment;
        // Never runs; only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean flag = true;
        // When these conditions hold, the event is consumed on both key down and key up, but
        // doRegister runs only on down, so one press submits once. Any other key returns false and
        // is handled normally.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && this.fragment.pwdInput.isFocused() && this.fragment.pwdInput.getText().toString().length() > 0) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                RegisterFragment.doRegister(this.fragment);
            }
        } else {
            flag = false;
        }
        return flag;
    }
}
