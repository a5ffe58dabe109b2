/*
 * Processes each upstream-SMS poll result for FastLoginFragment and decides whether polling
 * continues. A successful reply fills the code field, hides the hint and stops polling. Status -4
 * requeues message 1 on timerHandler for another check 5 seconds later, until smsCheckCount
 * exceeds 5. A null reply, a missing SMS block or any other status resets the count and clears
 * timerPending.
 */
package com.valsaro.mizhe.module.login.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.UpstreamSMS;
import com.valsaro.mizhe.model.net.request.SimpleListener;
import com.valsaro.mizhe.utils.ExceptionHelper;

final class FastLoginSmsListener extends SimpleListener {

    final FastLoginFragment fragment;

    FastLoginSmsListener(FastLoginFragment fragment) {
        this.fragment = fragment;
        // Never runs; only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Object result) {
        UpstreamSMS data = (UpstreamSMS)result;
        // A null reply, or one without an SMS block, ends polling but leaves any queued message in
        // place.
        if (data == null || data.mSms == null) {
            FastLoginFragment.resetSmsCheckCount(this.fragment);
            this.fragment.timerPending = false;
        } else if (data.success) {
            FastLoginFragment.resetSmsCheckCount(this.fragment);
            this.fragment.timerPending = false;
            // Removing queued message 1 stops the loop, because FastLoginHandler only polls when
            // that message is delivered.
            this.fragment.timerHandler.removeMessages(1);
            this.fragment.codeInput.setText(data.mSms.code);
            this.fragment.upstreamSmsHint.setVisibility(View.GONE);
        } else if (data.mSms.status == -4){
            // The test is strictly greater than 5, so a count of 5 still schedules one more check
            // and 6 stops.
            if (this.fragment.smsCheckCount > 5) {
                FastLoginFragment.resetSmsCheckCount(this.fragment);
                this.fragment.timerPending = false;
                this.fragment.timerHandler.removeMessages(1);
            } else {
                // Clearing before posting keeps at most one check queued, even if several replies
                // arrive close together.
                this.fragment.timerHandler.removeMessages(1);
                this.fragment.timerHandler.sendEmptyMessageDelayed(1, 5000L);
            }
        } else {
            FastLoginFragment.resetSmsCheckCount(this.fragment);
            this.fragment.timerPending = false;
        }
    }

    @Override
    public final void onError(Exception e) {
        ExceptionHelper.handleException(e);
    }
}
