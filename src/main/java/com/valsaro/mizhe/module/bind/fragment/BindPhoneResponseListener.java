/*
 * Handles the reply to the phone binding update for BindPhoneFragment. Completion dismisses the
 * loading dialog and errors go to ExceptionHelper. On success the returned data becomes the user's
 * tel and is saved, then the host activity decides the next step. On failure the server message is
 * toasted.
 */
package com.valsaro.mizhe.module.bind.fragment;

import android.content.Intent;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.activity.PayApplyActivity;
import com.valsaro.mizhe.activity.PostExchangeActivity;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.module.bind.activity.BindActivity;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.utils.ExceptionHelper;
import com.valsaro.mizhe.utils.ToastUtils;

final class BindPhoneResponseListener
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
            fragment.userInfo.tel = commondata.data;
            UserInfoManager.getInstance().saveUserInfo(fragment.userInfo);
            // Payment apply and exchange hosts advance to their next page. Only BindActivity reads
            // isOa; with it set, the activity switches itself to type 3 and shows the next
            // fragment instead of finishing. Any other host gets no navigation, only the saved
            // phone.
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
                    ((BindActivity)fragment.getActivity()).type = 3;
                    ((BindActivity)fragment.getActivity()).isOa = fragment.isOa;
                    ((BindActivity)fragment.getActivity()).showFragment();
                } else
                {
                    // Without isOa, the updated user info goes back to the caller in the user
                    // extra with RESULT_OK, and the activity finishes.
                    Intent intent = new Intent();
                    intent.putExtra("user", fragment.userInfo);
                    fragment.getActivity().setResult(-1, intent);
                    fragment.getActivity().finish();
                }
            }
        } else
        {
            ToastUtils.showToast(commondata.message, Toast.LENGTH_SHORT);
        }
    }

    final BindPhoneFragment fragment;

    BindPhoneResponseListener(BindPhoneFragment bindphonefragment)
    {
        fragment = bindphonefragment;
        if(Boolean.FALSE)
            System.out.println(Hack.class);
    }
}
