/*
 * Receives the reply to the auth code request for BindMibeiAliPayFragment. onComplete dismisses
 * the loading dialog and errors go to the host BaseActivity. A successful reply restarts the
 * fragment's countdown timer and replaces its SmsCodeReader.
 */
package com.valsaro.mizhe.module.bind.fragment;

import android.widget.Toast;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.net.request.SimpleListener;
import com.valsaro.mizhe.utils.SmsCodeReader;
import com.valsaro.mizhe.utils.ToastUtils;

final class BindMibeiAliPayCodeListener extends SimpleListener
{
    @Override
    public final void onComplete()
    {
        fragment.dismissLoadingDialog();
    }

    @Override
    public final void onError(Exception exception)
    {
        ((BaseActivity)fragment.getActivity()).handleException(exception);
    }

    @Override
    public final void onSuccess(Object obj)
    {
        CommonData commondata = (CommonData) obj;
        ToastUtils.showToast(commondata.message, Toast.LENGTH_SHORT);
        // The server message is toasted whether or not the request succeeded; only success
        // restarts the timer and the reader.
        if(commondata.success)
        {
            // The previous timer is cancelled before a new one is created, so a repeat request
            // never leaves two countdowns running together.
            if(fragment.authCodeTimer != null)
                fragment.authCodeTimer.cancel();
            fragment.authCodeTimer = fragment.new AuthCodeTimer();
            fragment.authCodeTimer.start();
            if(fragment.asyncHelper != null)
                fragment.asyncHelper.unregister();
            fragment.asyncHelper = new SmsCodeReader();
            SmsCodeReader.init();
        }
    }

    final BindMibeiAliPayFragment fragment;

    BindMibeiAliPayCodeListener(BindMibeiAliPayFragment bindmibeialipayfragment)
    {
        fragment = bindmibeialipayfragment;
        if(Boolean.FALSE)
            System.out.println(Hack.class);
    }
}
