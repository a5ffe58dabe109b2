/*
 * When clicked, checks that both phone entries on PostExchangeFragment are equal and pass
 * MizheUtils.isPhoneNumber, then asks the fragment to request a verification code. If either check
 * fails, it shows an error toast and sends nothing.
 */
package com.valsaro.mizhe.module.product_detail.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.ToastUtils;

final class SendCodeClickListener implements View.OnClickListener {
    final PostExchangeFragment fragment;

    SendCodeClickListener(PostExchangeFragment fragment) {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        String phoneNumber = this.fragment.firstPhoneInput.getText().toString();
        // The mismatch is checked first, so two equal but malformed entries get the format error,
        // not the mismatch error.
        if (!phoneNumber.equals(this.fragment.secondPhoneInput.getText().toString())) {
            ToastUtils.showToast(R.string.error_not_same_phone_num);
            return;
        }
        if (MizheUtils.isPhoneNumber(phoneNumber)) {
            fragment.phone = MizheUtils.generateRandomCode();
            this.fragment.requestVerificationCode();
            return;
        }
        ToastUtils.showToast(R.string.error_phone_num);
    }
}
