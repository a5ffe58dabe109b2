/*
 * Click handler that opens LoginActivity from the fragment's host activity through
 * ActivityNavigator.startActivityHold.
 */
package com.valsaro.mizhe.module.cart.fragment;

import android.content.Intent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.module.login.activity.LoginActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class LoginClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
        ActivityNavigator.startActivityHold(fragment.getActivity(), intent);
    }

    /**
     * Supplies the activity used both as the Intent's context and as the one that starts it.
     */
    final CartFragment fragment;
    LoginClickListener(CartFragment fragment) {
        this.fragment = fragment;
        // Always false; only references Hack.class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
