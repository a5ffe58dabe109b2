/*
 * When the SMS-login link is tapped, LoginActivity replaces this screen with FastLoginFragment
 * using slide animations. It passes a Bundle whose analyse_target is sms_login.
 */
package com.valsaro.mizhe.module.login.fragment;

import android.os.Bundle;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.module.login.activity.LoginActivity;

final class LoginSmsClickListener
        implements View.OnClickListener
{
    final LoginFragment fragment;

    LoginSmsClickListener(LoginFragment paramLoginFragment)
    {
        this.fragment = paramLoginFragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View paramView) {
        // The cast to LoginActivity is what gives access to fragmentSwitcher; any other host
        // activity would throw ClassCastException.
        LoginActivity localLoginActivity = (LoginActivity)this.fragment.getActivity();
        Bundle localBundle = new Bundle();
        localBundle.putString("analyse_target", "sms_login");
        localLoginActivity.fragmentSwitcher.replaceFragmentWithAnimation(FastLoginFragment.class.getName(), localBundle, R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out);
    }
}
