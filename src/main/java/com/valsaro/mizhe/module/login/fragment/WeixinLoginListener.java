/*
 * Records a third-party login event in analytics, then starts login through the share handler made
 * for id 2.
 */
package com.valsaro.mizhe.module.login.fragment;

import android.view.View;

import com.minebex.common.share.platform.ShareHandlers;
import com.valsaro.android.nuwa.Hack;
import com.umeng.analytics.MobclickAgent;

final class WeixinLoginListener implements View.OnClickListener {
    final LoginFragment fragment;

    WeixinLoginListener(LoginFragment fragment) {
        this.fragment = fragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        MobclickAgent.onEvent(this.fragment.getActivity(), "kThirdPartyLogin", "\u5fae\u4fe1");
        // A new handler is created on each tap, so no login state is kept in this listener between
        // clicks.
        ShareHandlers.createHandler(2).login(this.fragment.getActivity());
    }

}
