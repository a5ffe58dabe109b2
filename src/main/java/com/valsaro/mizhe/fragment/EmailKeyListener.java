/*
 * Lets Enter submit the form, but only while the email field is focused and not empty.
 */
package com.valsaro.mizhe.fragment;

import android.view.KeyEvent;
import android.view.View;

class EmailKeyListener implements View.OnKeyListener {
    final ForgetFragment fragment;

    EmailKeyListener(ForgetFragment forgetFragment) {
        fragment = forgetFragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && fragment.mEdtEmail.isFocused()
                && fragment.mEdtEmail.getText().toString().length() > 0) {
            // Both the down and up events are consumed, but only the down event submits, so one
            // key press sends one request.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                fragment.doForget();
            }
            return true;
        }
        // Any other key falls through to default handling.
        return false;
    }
}
