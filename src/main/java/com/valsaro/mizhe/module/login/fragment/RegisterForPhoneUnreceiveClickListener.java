/*
 * Handles the code-not-received link on RegisterForPhoneFragment. It strips spaces from the phone
 * input and stores the result on the fragment. A valid number is used to request upstream SMS
 * details; otherwise the field shakes and an invalid-number toast appears. Two analytics events
 * are logged on every tap, valid or not.
 */
package com.valsaro.mizhe.module.login.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.ParamsBuilder;
import com.valsaro.mizhe.utils.ToastUtils;
import com.minebex.common.analyse.AnalyticsManager;
import com.umeng.analytics.MobclickAgent;

final class RegisterForPhoneUnreceiveClickListener implements View.OnClickListener {

    final RegisterForPhoneFragment fragment;

    RegisterForPhoneUnreceiveClickListener(RegisterForPhoneFragment fragment) {
        this.fragment = fragment;
        // Never runs; only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        this.fragment.phone = this.fragment.phoneInput.getText().toString().replace(" ", "");
        // The length test rejects an empty string before isPhoneNumber is called.
        if (this.fragment.phone.length() != 0 && MizheUtils.isPhoneNumber(this.fragment.phone)) {
            RegisterForPhoneFragment.getUpstreamSms(this.fragment, this.fragment.phone);
        } else {
            Animation shakeAnimation = AnimationUtils.loadAnimation(this.fragment.mApp, R.anim.shake);
            this.fragment.phoneInput.startAnimation(shakeAnimation);
            ToastUtils.showToast(R.string.error_num_phone);
        }
        // Both events fire whether or not the number passed, so they count taps rather than
        // requests.
        AnalyticsManager.peekInstance().trackEventInstant("register_code_unreceive", (new ParamsBuilder()).put("page", RegisterForPhoneFragment.class.getSimpleName()).getParams());
        MobclickAgent.onEvent(MizheApplication.getApp(), "kRegisterCodeUnReceiveClick");
    }
}
