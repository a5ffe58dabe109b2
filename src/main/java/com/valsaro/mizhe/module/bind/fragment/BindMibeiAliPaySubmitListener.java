/*
 * Handles the reply to the Alipay binding submit for BindMibeiAliPayFragment. The loading dialog
 * is dismissed on completion and errors go to the host BaseActivity. On success the returned data
 * becomes the cached user's alipay value and is saved through UserInfoManager. The same data is
 * returned to the caller as the ali_pay extra with RESULT_OK before the activity finishes.
 */
package com.valsaro.mizhe.module.bind.fragment;

import android.content.Intent;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.MIUserInfo;
import com.valsaro.mizhe.model.net.request.SimpleListener;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.utils.ToastUtils;

final class BindMibeiAliPaySubmitListener extends SimpleListener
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
        if(!commondata.success)
        {
            ToastUtils.showToast(commondata.message, Toast.LENGTH_SHORT);
        } else
        {
            // The current user info from UserInfoManager is changed on that object and saved back,
            // so the stored profile matches the value returned in the result.
            MIUserInfo userinfo = UserInfoManager.getInstance().getUserInfo();
            userinfo.alipay = commondata.data;
            UserInfoManager.getInstance().saveUserInfo(userinfo);
            Intent intent = new Intent();
            intent.putExtra("ali_pay", commondata.data);
            fragment.getActivity().setResult(-1, intent);
            fragment.getActivity().finish();
        }
    }

    final BindMibeiAliPayFragment fragment;

    BindMibeiAliPaySubmitListener(BindMibeiAliPayFragment bindmibeialipayfragment)
    {
        fragment = bindmibeialipayfragment;
        if(Boolean.FALSE)
            System.out.println(Hack.class);
    }
}
