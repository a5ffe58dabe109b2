/*
 * Handles the reply to ForgetFragment's request to reset a password by email. A successful reply
 * opens an alert dialog whose positive button uses ForgetMailOpenListener. That listener gets this
 * callback so it can reach the fragment's account input. A failed reply shows its message as a
 * toast. onComplete dismisses the loading dialog and onError goes to ExceptionHelper.
 */
package com.valsaro.mizhe.module.login.fragment;

import android.app.AlertDialog;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.utils.ExceptionHelper;
import com.valsaro.mizhe.utils.ToastUtils;

final class ForgetEmailCallback
        implements RequestListener
{
    final ForgetFragment fragment;

    ForgetEmailCallback(ForgetFragment paramForgetFragment)
    {
        this.fragment = paramForgetFragment;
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
        if (localCommonData.success)
        {
            // The negative button has a null listener, so tapping it only closes the dialog.
            new AlertDialog.Builder(this.fragment.getActivity()).setTitle("提示").setMessage("成功发送找回密码邮件,请登录邮箱及时查收").setNegativeButton("取消", null).setPositiveButton("去查收", new ForgetMailOpenListener(this)).show();
            return;
        }
        ToastUtils.showToast(localCommonData.message, Toast.LENGTH_SHORT);
    }
}
