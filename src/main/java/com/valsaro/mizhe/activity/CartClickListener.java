/*
 * Opens the shopping cart from the group-buy detail screen, logging a "kProductCart" event first.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.umeng.analytics.MobclickAgent;

final class CartClickListener implements View.OnClickListener {
    final GroupDetailActivity activity;

    CartClickListener(GroupDetailActivity groupDetailActivity) {
        this.activity = groupDetailActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        MobclickAgent.onEvent(this.activity, "kProductCart");
        // The cart opens only when checkLoginOrRedirect returns false; on true nothing more
        // happens here, and the analytics event has already been sent either way.
        if (!ActivityNavigator.checkLoginOrRedirect(this.activity)) {
            Intent intent = new Intent(this.activity, CartActivity.class);
            ActivityNavigator.startActivityHold(this.activity, intent);
        }
    }
}
