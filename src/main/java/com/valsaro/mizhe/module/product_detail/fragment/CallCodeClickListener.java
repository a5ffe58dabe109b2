/*
 * Checks the two phone entries on PostExchangeFragment when clicked. If they match and form a
 * phone number, it stores the number on the fragment and posts the exchange with the argument "2".
 * Otherwise it shows an error toast.
 */
package com.valsaro.mizhe.module.product_detail.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.ToastUtils;

final class CallCodeClickListener implements View.OnClickListener {
    final PostExchangeFragment fragment;

    CallCodeClickListener(PostExchangeFragment fragment) {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        String phoneNumber = this.fragment.firstPhoneInput.getText().toString();
        // Entries are compared as exact strings, so a stray space in one field counts as a
        // mismatch. This check runs before the format check, so two equal but malformed entries
        // get the format error.
        if (!phoneNumber.equals(this.fragment.secondPhoneInput.getText().toString())) {
            ToastUtils.showToast(R.string.error_not_same_phone_num);
            return;
        }
        if (MizheUtils.isPhoneNumber(phoneNumber)) {
            this.fragment.num = phoneNumber;
            this.fragment.postExchange("2");
            return;
        }
        ToastUtils.showToast(R.string.error_phone_num);
    }
}
