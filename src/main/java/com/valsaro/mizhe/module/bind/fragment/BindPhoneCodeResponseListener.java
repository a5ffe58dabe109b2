/*
 * Handles the reply to the phone verification code request in BindPhoneFragment. The loading
 * dialog is dismissed on completion, errors go to ExceptionHelper, and the server message is
 * always toasted.
 */
package com.valsaro.mizhe.module.bind.fragment;

import android.widget.Toast;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.utils.ExceptionHelper;
import com.valsaro.mizhe.utils.ToastUtils;

final class BindPhoneCodeResponseListener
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
        CommonData commondata = (CommonData) obj;
        ToastUtils.showToast(commondata.message, Toast.LENGTH_SHORT);
        // Only a successful reply starts the verify code button countdown; a rejected request
        // leaves the button as it was.
        if(commondata.success)
            fragment.verifyCodeButton.startCountdown();
    }

    final BindPhoneFragment fragment;

    BindPhoneCodeResponseListener(BindPhoneFragment bindphonefragment)
    {
        fragment = bindphonefragment;
        if(Boolean.FALSE)
            System.out.println(Hack.class);
    }
}
