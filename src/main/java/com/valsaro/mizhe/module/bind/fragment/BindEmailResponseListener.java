/*
 * Handles the network response to the email binding request for BindEmailFragment. onComplete
 * closes and clears the fragment's loading dialog, and onError hands the exception to the host
 * BaseActivity. When the server reports success, onSuccess logs an analytics event, saves the
 * email as the user name and moves the host screen on according to its type. When the server
 * reports failure, only the server message is toasted.
 */
package com.valsaro.mizhe.module.bind.fragment;

import android.content.Intent;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.activity.PayApplyActivity;
import com.valsaro.mizhe.activity.PostExchangeActivity;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.module.bind.activity.BindActivity;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.utils.LogUtils;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

final class BindEmailResponseListener
    implements RequestListener
{
    @Override
    public final void onComplete()
    {
        if(fragment.loadingDialog != null)
        {
            fragment.loadingDialog.dismiss();
            // Clearing the field after dismiss means later checks see no dialog, so it is not
            // dismissed a second time.
            fragment.loadingDialog = null;
        }
    }

    @Override
    public final void onError(Exception exception)
    {
        // The fragment may already be detached when the response arrives; getActivity() then
        // returns null and the error is dropped.
        if(fragment.getActivity() != null)
            ((BaseActivity)fragment.getActivity()).handleException(exception);
    }

    @Override
    public final void onSuccess(Object obj)
    {
        CommonData commondata = (CommonData) obj;
        if(commondata.success)
        {
            MobclickAgent.onEvent(fragment.getActivity(), "kNewRegister");
            LogUtils.debug("BindEmailFragment", commondata.data);
            if(fragment.userInfo != null)
            {
                fragment.userInfo.userName = fragment.email;
                UserInfoManager.getInstance().saveUserInfo(fragment.userInfo);
            }
            // The host activity decides the next step. Payment apply and exchange flows advance to
            // their next page. Only BindActivity reads isOa, which chooses between storing the
            // session and showing loading, or returning a result and finishing.
            if(fragment.getActivity() instanceof PayApplyActivity)
            {
                ((PayApplyActivity)fragment.getActivity()).showAccountStep();
            } else
            if(fragment.getActivity() instanceof PostExchangeActivity)
            {
                ((PostExchangeActivity)fragment.getActivity()).showExchangeFragment();
            } else
            if(fragment.getActivity() instanceof BindActivity)
            {
                if(fragment.isOa)
                {
                    PreferenceUtils.putString(fragment.getActivity(), "mizhe_pref_session", commondata.data);
                    fragment.showLoading();
                } else
                {
                    Intent intent = new Intent();
                    if(fragment.userInfo != null)
                        intent.putExtra("user", fragment.userInfo);
                    PreferenceUtils.putString(fragment.getActivity(), "mizhe_pref_session", commondata.data);
                    fragment.getActivity().setResult(-1, intent);
                    fragment.getActivity().finish();
                }
            }
        } else
        {
            ToastUtils.showToast(commondata.message, Toast.LENGTH_SHORT);
        }
    }

    final BindEmailFragment fragment;

    BindEmailResponseListener(BindEmailFragment bindemailfragment)
    {
        fragment = bindemailfragment;
        if(Boolean.FALSE)
            System.out.println(Hack.class);
    }
}
