/*
 * Switches away from phone registration. LoginActivity's fragment switcher replaces the current
 * fragment with RegisterFragment, passing analyse_target set to login and the same four slide
 * animations the other login-flow switches use. The cast requires the fragment to be hosted by
 * LoginActivity.
 */
package com.valsaro.mizhe.module.login.fragment;

import android.os.Bundle;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.module.login.activity.LoginActivity;

final class RegisterForPhoneLoginClickListener implements View.OnClickListener {

    final RegisterForPhoneFragment fragment;

    RegisterForPhoneLoginClickListener(RegisterForPhoneFragment fragment) {
        this.fragment = fragment;
        // Never runs; only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        Bundle bundle;
        LoginActivity activity = (LoginActivity)this.fragment.getActivity();
        bundle = new Bundle();
        bundle.putString("analyse_target", "login");
        activity.fragmentSwitcher.replaceFragmentWithAnimation(RegisterFragment.class.getName(), bundle, R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out);
    }
}
