/*
 * Handles the reply to ForgetByPhoneFragment's request for a verification code. The message is
 * shown as a toast in every case, and only a successful reply starts the countdown on the
 * send-code button. onComplete dismisses the loading dialog and onError goes to ExceptionHelper.
 */
package com.valsaro.mizhe.module.login.fragment;

import android.widget.Toast;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.module.login.model.CheckCommonData;
import com.valsaro.mizhe.utils.ExceptionHelper;
import com.valsaro.mizhe.utils.ToastUtils;

final class ForgetPhoneCheckCallback
        implements RequestListener
{
    final ForgetByPhoneFragment fragment;

    ForgetPhoneCheckCallback(ForgetByPhoneFragment paramForgetByPhoneFragment)
    {
        this.fragment = paramForgetByPhoneFragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onComplete() {
        this.fragment.dismissLoadingDialog();
    }

    @Override
    public final void onError(Exception paramException) {
        ExceptionHelper.handleException(paramException);
    }

    @Override
    public final void onSuccess(Object paramObject) {
        CheckCommonData localCheckCommonData = (CheckCommonData)paramObject;
        // The toast runs before the success check, so the server's message appears on success as
        // well.
        ToastUtils.showToast(localCheckCommonData.message, Toast.LENGTH_SHORT);
        if (localCheckCommonData.success)
            this.fragment.sendCodeButton.startCountdown();
    }
}
