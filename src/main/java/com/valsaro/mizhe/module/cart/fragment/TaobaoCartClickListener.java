/*
 * Click handler for the external-cart entry. Logged-in users get a kCartTaobaoClicks event and a
 * WebViewActivity on ConfigManager's getMyTaobaoCartUrl, with a fixed title and sharing turned
 * off. Everyone else is sent to LoginActivity instead.
 */
package com.valsaro.mizhe.module.cart.fragment;

import android.content.Intent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.activity.WebViewActivity;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.module.login.activity.LoginActivity;
import com.valsaro.mizhe.user.UserSession;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.umeng.analytics.MobclickAgent;

final class TaobaoCartClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        // The login state is checked at click time, so logging in later changes the target without
        // rebuilding the listener.
        if (UserSession.isLoggedIn()) {
            MobclickAgent.onEvent(fragment.getActivity(), "kCartTaobaoClicks");
            Intent intent = new Intent(fragment.getActivity(), WebViewActivity.class);
            intent.putExtra("url", ConfigManager.getSharedInstance().getMyTaobaoCartUrl());
            intent.putExtra("title", "淘宝购物车");
            // display_share is passed as false, so the web page is opened without sharing.
            intent.putExtra("display_share", false);
            ActivityNavigator.startActivityHold(fragment.getActivity(), intent);
        } else {
            // Logged-out users go straight to login and no click event is recorded.
            Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
            ActivityNavigator.startActivityHold(fragment.getActivity(), intent);
        }
    }

    final CartFragment fragment;
    TaobaoCartClickListener(CartFragment fragment) {
        this.fragment = fragment;
        // Always false; only references Hack.class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
