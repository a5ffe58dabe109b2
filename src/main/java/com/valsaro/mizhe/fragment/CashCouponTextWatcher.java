/*
 * Undoes the error state that CashCouponActivateCallback puts on the coupon input after a rejected
 * code. It keeps the sequence it is given before each edit and checks it once the edit is done.
 */
package com.valsaro.mizhe.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.valsaro.mizhe.R;

final class CashCouponTextWatcher implements TextWatcher {
    
    final CashCouponFragment fragment;
    private CharSequence text;
    private int selectionStart;
    private int selectionEnd;

    CashCouponTextWatcher(CashCouponFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Keeps the sequence passed in before the edit. afterTextChanged reads its length, and a
        // length of 0 hides the error tip and restores the normal input background.
        text = s;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        selectionStart = fragment.couponInput.getSelectionStart();
        selectionEnd = fragment.couponInput.getSelectionEnd();
        if (text.length() == 0) {
            fragment.errorTip.setVisibility(View.GONE);
            fragment.couponInput.setBackgroundResource(R.drawable.dialog_cash_coupon_activate_edit);
        }
    }
}
