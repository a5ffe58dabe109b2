/*
 * Handles the reply to FastLoginFragment's upstream-SMS request. A successful reply that carries
 * an SMS opens the device's SMS composer, filled with the returned number and body. It then resets
 * the fragment's SMS check count and sets timerPending. A failed reply is shown as a toast.
 * onComplete dismisses the loading dialog and onError passes the exception to ExceptionHelper.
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

final class FastLoginSmsCallback
        implements RequestListener
{
    final FastLoginFragment fragment;

    FastLoginSmsCallback(FastLoginFragment paramFastLoginFragment)
    {
        this.fragment = paramFastLoginFragment;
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
        UpstreamSMS localUpstreamSMS = (UpstreamSMS)paramObject;
        // A successful reply with a null mSms only returns, with no toast.
        if (localUpstreamSMS.success)
        {
            if (localUpstreamSMS.mSms != null) {
                Intent localIntent = new Intent("android.intent.action.SENDTO");
                localIntent.putExtra("sms_body", localUpstreamSMS.mSms.mContent);
                localIntent.setType("vnd.android-dir/mms-sms");
                localIntent.setData(Uri.parse("smsto:" + localUpstreamSMS.mSms.mNumber));
                this.fragment.startActivity(localIntent);
                // The count is reset and timerPending set only after the composer starts, so both
                // stay untouched when no SMS came back.
                FastLoginFragment.resetSmsCheckCount(this.fragment);
                this.fragment.timerPending = true;
            }
            return;
        }
        ToastUtils.showToast(localUpstreamSMS.message, Toast.LENGTH_SHORT);
    }
}
