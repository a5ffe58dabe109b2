/*
 * Handles the reply to LoginFragment's password login. On success the returned data is saved as
 * the session, together with the fragment's username, and then LoginFragment.clearCachedSession
 * runs. On failure, a non-empty check_code makes the fragment show a check code before the message
 * is shown as a toast. onComplete dismisses the loading dialog.
 */
package com.valsaro.mizhe.module.login.fragment;

import android.text.TextUtils;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.module.login.model.CheckCommonData;
import com.valsaro.mizhe.utils.ExceptionHelper;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.ToastUtils;

final class LoginCallback
        implements RequestListener
{
    final LoginFragment fragment;

    LoginCallback(LoginFragment paramLoginFragment)
    {
        this.fragment = paramLoginFragment;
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
        CheckCommonData localCheckCommonData = (CheckCommonData)paramObject;
        if (localCheckCommonData.success)
        {
            // extraText must hold the session first, because the preference write below reads it
            // from the fragment.
            this.fragment.extraText = localCheckCommonData.data;
            PreferenceUtils.putString(this.fragment.mApp, "mizhe_pref_session", this.fragment.extraText);
            PreferenceUtils.putString(this.fragment.mApp, "preF_key_last_username", this.fragment.username);
            LoginFragment.clearCachedSession();
            return;
        }
        // A null or empty check_code skips the check-code step; the toast is shown either way.
        if (!TextUtils.isEmpty(localCheckCommonData.check_code))
            LoginFragment.showCheckCode(this.fragment, localCheckCommonData.check_code);
        ToastUtils.showToast(localCheckCommonData.message, Toast.LENGTH_SHORT);
    }
}
