/*
 * Records a QQ third-party login event in analytics, then starts login through the share handler
 * made for id 5.
 */
package com.valsaro.mizhe.module.login.fragment;

import android.view.View;

import com.minebex.common.share.platform.ShareHandlers;
import com.valsaro.android.nuwa.Hack;
import com.umeng.analytics.MobclickAgent;

final class QqLoginListener implements View.OnClickListener {
    final LoginFragment fragment;

    QqLoginListener(LoginFragment fragment) {
        this.fragment = fragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        MobclickAgent.onEvent(this.fragment.getActivity(), "kThirdPartyLogin", "QQ");
        // A new handler is created on each click, with the fragment's activity as the login
        // context.
        ShareHandlers.createHandler(5).login(this.fragment.getActivity());
    }

}
