/*
 * Watches the auth-code button's countdown ticks and makes RegisterForPhoneFragment's upstream-SMS
 * hint visible once a configured amount of the countdown has elapsed.
 */
package com.valsaro.mizhe.module.login.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.views.VerifyCodeButton;

final class RegisterForPhoneCountdownListener implements VerifyCodeButton.TickListener {

    final RegisterForPhoneFragment fragment;

    RegisterForPhoneCountdownListener(RegisterForPhoneFragment fragment) {
        this.fragment = fragment;
        // Never runs; only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onTick2(long time) {
        // Elapsed time is 60 minus the reported value. With a configured upstream SMS time of 20,
        // the hint appears on the tick reporting 40. The match is exact, so it fires only if a
        // tick lands on that value.
        long timeStartDisplay = 60L - time;
        if (timeStartDisplay == ConfigManager.getSharedInstance().getUpstreamSmsTime() && !this.fragment.upstreamSmsText.isShown())
            this.fragment.upstreamSmsText.setVisibility(View.VISIBLE);
    }
}
