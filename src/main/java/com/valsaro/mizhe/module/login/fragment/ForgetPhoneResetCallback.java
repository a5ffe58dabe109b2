/*
 * Handles the reply to ForgetByPhoneFragment's new-password request. On success it shows a
 * confirmation toast and returns LoginActivity to its login fragment. On failure it shows the
 * server's message as a toast. Both onComplete and onSuccess dismiss the loading dialog, and
 * onError goes to ExceptionHelper.
 */
package com.valsaro.mizhe.module.login.fragment;

import android.widget.Toast;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.module.login.activity.LoginActivity;
import com.valsaro.mizhe.utils.ExceptionHelper;
import com.valsaro.mizhe.utils.ToastUtils;

final class ForgetPhoneResetCallback
        implements RequestListener
{
    final ForgetByPhoneFragment fragment;

    ForgetPhoneResetCallback(ForgetByPhoneFragment paramForgetByPhoneFragment)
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
        CommonData localCommonData = (CommonData)paramObject;
        this.fragment.dismissLoadingDialog();
        if (localCommonData.success)
        {
            // Once the fragment is detached, getActivity returns null. A successful reply is then
            // dropped with no toast and no navigation, so the cast and call never run on null.
            if (this.fragment.getActivity() != null) {
                ToastUtils.showToast("修改密码成功,请登录", Toast.LENGTH_SHORT);
                ((LoginActivity)this.fragment.getActivity()).showLoginFragmentBack();
            }
            return;
        }
        ToastUtils.showToast(localCommonData.message, Toast.LENGTH_SHORT);
    }
}
