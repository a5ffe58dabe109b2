/*
 * Starts a login from the keyboard when Enter is pressed in LoginFragment's password field and
 * that field holds text.
 */
package com.valsaro.mizhe.module.login.fragment;

import android.view.KeyEvent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class EnterKeyListener implements View.OnKeyListener {
    final LoginFragment fragment;

    EnterKeyListener(LoginFragment fragment) {
        this.fragment = fragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Only the Enter key-down counts, so the matching key-up can't start a second login. The
        // event is consumed only in that case; every other key passes through.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN
                && this.fragment.passwordInput.isFocused()
                && this.fragment.passwordInput.getText().toString().length() > 0) {
            LoginFragment.doLogin(this.fragment);
            return true;
        }
        return false;
    }
}
