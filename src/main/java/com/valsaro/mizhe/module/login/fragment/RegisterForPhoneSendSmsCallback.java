/*
 * Handles the reply to a request for upstream SMS details. On success with SMS data, it opens the
 * device's SMS composer addressed to the returned number with the returned body, resets the retry
 * count and sets countingDown. A failed reply shows the server message.
 */
package com.valsaro.mizhe.module.login.fragment;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.UpstreamSMS;
import com.valsaro.mizhe.utils.ExceptionHelper;
import com.valsaro.mizhe.utils.ToastUtils;

final class RegisterForPhoneSendSmsCallback implements RequestListener {

    final RegisterForPhoneFragment fragment;

    RegisterForPhoneSendSmsCallback(RegisterForPhoneFragment fragment) {
        this.fragment = fragment;
        // Never runs; only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Object result) {
        UpstreamSMS data = (UpstreamSMS)result;
        if (data.success) {
            // A successful reply without SMS data does nothing here, apart from the dialog
            // dismissal in onComplete.
            if (data.mSms != null) {
                // SENDTO with an smsto: URI and an sms_body extra opens a pre-filled message. The
                // user still has to send it, so no code arrives until they do.
                Intent i = new Intent("android.intent.action.SENDTO");
                i.putExtra("sms_body", data.mSms.mContent);
                i.setType("vnd.android-dir/mms-sms");
                i.setData(Uri.parse("smsto:" + data.mSms.mNumber));
                this.fragment.startActivity(i);
                RegisterForPhoneFragment.resetRetryCount(this.fragment);
                this.fragment.countingDown = true;
            }
        } else {
            ToastUtils.showToast(data.message, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public final void onComplete() {
        this.fragment.dismissLoadingDialog();
    }

    @Override
    public final void onError(Exception e) {
        ExceptionHelper.handleException(e);
    }
}
