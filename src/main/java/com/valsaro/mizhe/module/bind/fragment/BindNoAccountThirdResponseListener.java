/*
 * Handles the reply to the binding submit in BindNoAccountFromThirdFragment. Completion dismisses
 * the loading dialog and errors go to ExceptionHelper. A successful reply stores its data as the
 * session under mizhe_pref_session and then asks for the user info. A failure only toasts the
 * server message.
 */
package com.valsaro.mizhe.module.bind.fragment;

import android.widget.Toast;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.utils.ExceptionHelper;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.ToastUtils;

final class BindNoAccountThirdResponseListener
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
        if(commondata.success)
        {
            // The session string is written to preferences through the fragment's mApp before
            // requestUserInfo is called.
            PreferenceUtils.putString(fragment.mApp, "mizhe_pref_session", commondata.data);
            BindNoAccountFromThirdFragment.requestUserInfo();
        } else
        {
            ToastUtils.showToast(commondata.message, Toast.LENGTH_SHORT);
        }
    }

    final BindNoAccountFromThirdFragment fragment;

    BindNoAccountThirdResponseListener(BindNoAccountFromThirdFragment bindnoaccountfromthirdfragment)
    {
        fragment = bindnoaccountfromthirdfragment;
        if(Boolean.FALSE)
            System.out.println(Hack.class);
    }
}
