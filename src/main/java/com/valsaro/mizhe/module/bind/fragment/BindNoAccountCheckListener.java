/*
 * Handles the reply to the verification code request in BindNoAccountFromThirdFragment. The
 * loading dialog is dismissed on completion and errors go to ExceptionHelper. On success the
 * verify code button starts its countdown. On failure with a non-empty check_code, the fragment's
 * input helper shows a captcha built from that value.
 */
package com.valsaro.mizhe.module.bind.fragment;

import android.text.TextUtils;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.module.login.model.CheckCommonData;
import com.valsaro.mizhe.utils.ExceptionHelper;
import com.valsaro.mizhe.utils.ToastUtils;

final class BindNoAccountCheckListener
    implements RequestListener
{
    @Override
    public final void onComplete()
    {
        fragment.dismissLoadingDialog();
    }

    @Override
    public final void onError(Exception exception)
    {
        ExceptionHelper.handleException(exception);
    }

    @Override
    public final void onSuccess(Object obj)
    {
        CheckCommonData checkcommondata = (CheckCommonData) obj;
        ToastUtils.showToast(checkcommondata.message, Toast.LENGTH_SHORT);
        // The server message is toasted first in every case. A failure whose check_code is null or
        // empty goes no further than that toast.
        if(checkcommondata.success)
            fragment.verifyCodeButton.startCountdown();
        else
        if(!TextUtils.isEmpty(checkcommondata.check_code))
            fragment.inputHelper.showCaptcha(checkcommondata.check_code);
    }

    final BindNoAccountFromThirdFragment fragment;

    BindNoAccountCheckListener(BindNoAccountFromThirdFragment bindnoaccountfromthirdfragment)
    {
        fragment = bindnoaccountfromthirdfragment;
        if(Boolean.FALSE)
            System.out.println(Hack.class);
    }
}
