/*
 * Opens the forgot-password screen from LoginFragment. LoginActivity's fragment switcher replaces
 * the current fragment with ForgetFragment, using slide-in and slide-out animations and a bundle
 * with analyse_target set to forgetPwd. The cast assumes the fragment is hosted by LoginActivity.
 */
package com.valsaro.mizhe.module.login.fragment;

import android.os.Bundle;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.module.login.activity.LoginActivity;

final class LoginFragmentForgetClickListener implements View.OnClickListener {

    final LoginFragment fragment;

    LoginFragmentForgetClickListener(LoginFragment fragment) {
        this.fragment = fragment;
        // Never runs; only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        LoginActivity activity = (LoginActivity)this.fragment.getActivity();
        Bundle bundle = new Bundle();
        bundle.putString("analyse_target", "forgetPwd");
        activity.fragmentSwitcher.replaceFragmentWithAnimation(ForgetFragment.class.getName(), bundle, R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out);
    }
}
