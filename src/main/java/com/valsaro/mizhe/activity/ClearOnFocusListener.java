/*
 * One-shot focus handler for AddressItemActivity's phone input: the first time the field gains
 * focus its text is cleared.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class ClearOnFocusListener implements View.OnFocusChangeListener {
    final AddressItemActivity addressActivity;

    ClearOnFocusListener(AddressItemActivity activity) {
        addressActivity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            addressActivity.phoneInput.setText("");
            // The listener removes itself, so later focus changes keep whatever the user typed.
            addressActivity.phoneInput.setOnFocusChangeListener(null);
        }
    }
}
