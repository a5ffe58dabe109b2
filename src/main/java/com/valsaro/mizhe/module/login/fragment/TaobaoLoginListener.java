/*
 * Records a third-party login event in analytics and starts LoginFragment's OAuth login for the
 * "taobao" provider.
 */
package com.valsaro.mizhe.module.login.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.umeng.analytics.MobclickAgent;

final class TaobaoLoginListener implements View.OnClickListener {
    final LoginFragment fragment;

    TaobaoLoginListener(LoginFragment fragment) {
        this.fragment = fragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        MobclickAgent.onEvent(this.fragment.getActivity(), "kThirdPartyLogin", "\u6dd8\u5b9d");
        // This provider goes through startOAuthLogin with a provider key, not through a
        // ShareHandlers handler.
        LoginFragment.startOAuthLogin(this.fragment, "taobao");
    }

}
