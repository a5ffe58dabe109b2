/*
 * Validates the phone number typed on the fast-login screen. A valid number goes to
 * FastLoginFragment's requestUpstreamSms; an invalid one shakes the field and shows an
 * invalid-number toast.
 */
package com.valsaro.mizhe.module.login.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.ToastUtils;

final class FastLoginSubmitClickListener implements View.OnClickListener {

    final FastLoginFragment fragment;

    FastLoginSubmitClickListener(FastLoginFragment fragment) {
        this.fragment = fragment;
        // Never runs; only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        // Spaces are removed before validation, so "138 1234 5678" becomes "13812345678". The
        // cleaned value stays in the fragment's phone field, which FastLoginCallback later saves.
        this.fragment.phone = this.fragment.phoneInput.getText().toString().replace(" ", "");
        if (TextUtils.isEmpty(this.fragment.phone) || !MizheUtils.isPhoneNumber(this.fragment.phone)) {
            Animation shakeAnimation = AnimationUtils.loadAnimation(this.fragment.mApp, R.anim.shake);
            this.fragment.phoneInput.startAnimation(shakeAnimation);
            ToastUtils.showToast(R.string.error_num_phone);
        } else {
            FastLoginFragment.requestUpstreamSms(this.fragment, this.fragment.phone);
        }
    }
}
