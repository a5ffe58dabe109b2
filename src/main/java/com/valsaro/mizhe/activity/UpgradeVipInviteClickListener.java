/*
 * Click handler that opens WebViewActivity on the invite page. It passes the page address as the
 * "url" extra and a fixed title as "title", and starts it through
 * ActivityNavigator.startActivityHold.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class UpgradeVipInviteClickListener implements View.OnClickListener {

    final UpgradeVipActivity activity;

    UpgradeVipInviteClickListener(UpgradeVipActivity upgradeVipActivity) {
        activity = upgradeVipActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        Intent intentToInvite = new Intent(activity, WebViewActivity.class);
        // The address is written into this listener, so it has to be edited here to point at a
        // different invite page.
        intentToInvite.putExtra("url", "http://h5.m.shop.example/app/invite.html");
        intentToInvite.putExtra("title", "邀请好友");
        ActivityNavigator.startActivityHold(activity, intentToInvite);
    }

}
