/*
 * Shows FastLoginFragment's upstream-SMS hint partway through the verify-code countdown, at the
 * point ConfigManager sets.
 */
package com.valsaro.mizhe.module.login.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.views.VerifyCodeButton;

final class VerifyCodeCountdownListener
        implements VerifyCodeButton.TickListener
{
    final FastLoginFragment fragment;

    VerifyCodeCountdownListener(FastLoginFragment paramFastLoginFragment)
    {
        this.fragment = paramFastLoginFragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onTick2(long paramLong) {
        // Example: with getUpstreamSmsTime at 20, the hint appears on the tick value 40, since 60
        // - 40 = 20. The isShown check skips the call when the hint is already displayed.
        if ((60L - paramLong == ConfigManager.getSharedInstance().getUpstreamSmsTime()) && (!this.fragment.upstreamSmsHint.isShown()))
            this.fragment.upstreamSmsHint.setVisibility(View.VISIBLE);
    }
}
