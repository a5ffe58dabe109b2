/*
 * Records a Weibo third-party login event in analytics, then starts login through the share
 * handler made for id 4.
 */
package com.valsaro.mizhe.module.login.fragment;

import android.view.View;

import com.minebex.common.share.platform.ShareHandlers;
import com.valsaro.android.nuwa.Hack;
import com.umeng.analytics.MobclickAgent;

final class WeiboLoginListener implements View.OnClickListener {
    final LoginFragment fragment;

    WeiboLoginListener(LoginFragment fragment) {
        this.fragment = fragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        //微博登录
        MobclickAgent.onEvent(this.fragment.getActivity(), "kThirdPartyLogin", "\u65b0\u6d6a\u5fae\u535a");
        // A new handler is created on each click, and the fragment's activity is passed as the
        // login context.
        ShareHandlers.createHandler(4).login(this.fragment.getActivity());
    }

}
