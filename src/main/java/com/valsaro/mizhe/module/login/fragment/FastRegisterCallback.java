/*
 * Handles the reply to FastRegisterFragment's registration request. On success the returned data
 * becomes the fragment's session. That session is stored in preferences, with the fragment's phone
 * saved as the last username, and then FastRegisterFragment.clearSession runs. A failed reply is
 * shown as a toast. onComplete dismisses the loading dialog and onError goes to ExceptionHelper.
 */
package com.valsaro.mizhe.module.login.fragment;

import android.widget.Toast;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.utils.ExceptionHelper;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.ToastUtils;

final class FastRegisterCallback
        implements RequestListener
{
    final FastRegisterFragment fragment;

    FastRegisterCallback(FastRegisterFragment paramFastRegisterFragment)
    {
        this.fragment = paramFastRegisterFragment;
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
            // session is set first because the preference write on the next line reads it back
            // from the fragment.
            this.fragment.session = localCommonData.data;
            PreferenceUtils.putString(this.fragment.mApp, "mizhe_pref_session", this.fragment.session);
            PreferenceUtils.putString(this.fragment.mApp, "preF_key_last_username", this.fragment.phone);
            FastRegisterFragment.clearSession();
            return;
        }
        ToastUtils.showToast(localCommonData.message, Toast.LENGTH_SHORT);
    }
}
