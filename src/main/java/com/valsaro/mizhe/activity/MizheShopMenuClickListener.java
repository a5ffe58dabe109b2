/*
 * Handles taps in the shop's more-menu: one entry logs analytics and opens the home tab, the other
 * opens the message center, and the popup is dismissed afterwards.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.view.View;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.Consts;
import com.umeng.analytics.MobclickAgent;

/**
 * 更多菜单
 */
final class MizheShopMenuClickListener implements View.OnClickListener {
    final MizheShopActivity activity;

    MizheShopMenuClickListener(MizheShopActivity shopActivity) {
        activity = shopActivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_goto_home:
                // The event is recorded both through the activity's analyse and through
                // MobclickAgent before the home tab opens.
                activity.analyse("kProductDetail_Home");
                MobclickAgent.onEvent(MizheApplication.getApp(), "kProductDetail_Home");
                ActivityNavigator.openHomeTab(activity, Consts.TabIndex.Home);
                break;
            case R.id.ll_goto_message:
                // The message center opens only when checkLoginOrRedirect returns false.
                if (!ActivityNavigator.checkLoginOrRedirect(activity)) {
                    intent = new Intent(activity, MiBeiMessageCenterActivity.class);
                    ActivityNavigator.startActivityHold(activity, intent);
                }
                break;
            default:
                break;
        }
        // The popup is dismissed after every tap, including taps on ids the switch does not
        // handle.
        activity.dismissMorePopupWindow();
    }
}
