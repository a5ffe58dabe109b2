/*
 * Processes each upstream-SMS poll result for RegisterForPhoneFragment. Success writes the
 * received code into the code field, hides the hint and stops polling. Status -4 requeues message
 * 1 on timerHandler for another check 5 seconds later, until retryCount exceeds 5. A null reply, a
 * missing SMS block or any other status resets retryCount and clears countingDown.
 */
package com.valsaro.mizhe.module.login.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.UpstreamSMS;
import com.valsaro.mizhe.model.net.request.SimpleListener;
import com.valsaro.mizhe.utils.ExceptionHelper;

final class RegisterForPhoneSmsListener extends SimpleListener {

    final RegisterForPhoneFragment fragment;

    RegisterForPhoneSmsListener(RegisterForPhoneFragment fragment) {
        this.fragment = fragment;
        // Never runs; only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Object result) {
        UpstreamSMS data = (UpstreamSMS)result;
        if (data != null && data.mSms != null) {
            if (data.success) {
                RegisterForPhoneFragment.resetRetryCount(this.fragment);
                this.fragment.countingDown = false;
                // Dropping queued message 1 ends the loop, because RegisterForPhoneHandler only
                // polls when that message is delivered.
                this.fragment.timerHandler.removeMessages(1);
                this.fragment.codeInput.setText(data.mSms.code);
                this.fragment.upstreamSmsText.setVisibility(View.GONE);
            } else if (data.mSms.status == -4) {
                // The test is strictly greater than 5, so a count of 5 still gets one more check.
                if (this.fragment.retryCount > 5) {
                    RegisterForPhoneFragment.resetRetryCount(this.fragment);
                    this.fragment.countingDown = false;
                    this.fragment.timerHandler.removeMessages(1);
                } else {
                    // Clearing before posting leaves at most one pending check, even if several
                    // replies arrive.
                    this.fragment.timerHandler.removeMessages(1);
                    this.fragment.timerHandler.sendEmptyMessageDelayed(1, 5000L);
                }
            } else {
                RegisterForPhoneFragment.resetRetryCount(this.fragment);
                this.fragment.countingDown = false;
            }
        } else {
            RegisterForPhoneFragment.resetRetryCount(this.fragment);
            this.fragment.countingDown = false;
        }
    }

    @Override
    public final void onError(Exception e) {
        ExceptionHelper.handleException(e);
    }
}
