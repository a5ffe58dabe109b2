/*
 * Dispatches taps on the group-buy detail screen's action button by the Chinese label stored in
 * the view's tag, calling the matching GroupDetailActivity method. Starting a group and joining by
 * password also log analytics events. Those two actions and both reminder actions run only after a
 * login check.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.umeng.analytics.MobclickAgent;

final class GroupActionClickListener implements View.OnClickListener {
    final GroupDetailActivity activity;

    GroupActionClickListener(GroupDetailActivity groupDetailActivity) {
        this.activity = groupDetailActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        // The tag must be a String or null: a non-String tag throws on the cast, a null tag makes
        // the switch throw, and any unknown label falls to default and does nothing.
        switch ((String) view.getTag()) {
            case "我要组团":
                this.activity.analyse("KGroupDetail_Group");
                MobclickAgent.onEvent(MizheApplication.getApp(), "KGroupDetail_Group");
                if (!ActivityNavigator.checkLoginOrRedirect(this.activity)) {
                    // Uses the loaded item's mId, so itemDetail must already have been set by a
                    // successful detail request or this throws.
                    this.activity.createTuanBuy(this.activity.itemDetail.mId);
                    return;
                }
                return;
            // Buying now has no login check or analytics here; it passes 0 to showSkuDialog.
            case "立即购买":
                this.activity.showSkuDialog(0);
                return;
            case "输口令参团":
                this.activity.analyse("KGroupDetail_Password");
                MobclickAgent.onEvent(MizheApplication.getApp(), "KGroupDetail_Password");
                if (!ActivityNavigator.checkLoginOrRedirect(this.activity)) {
                    // Opens the join dialog with an empty first argument and the activity's
                    // current introUrl.
                    this.activity.openJoinDialog("", this.activity.introUrl);
                    return;
                }
                return;
            // The invite label and the keep-sharing label both reopen the info dialog with the
            // current tuanBuyInfo, without a login check.
            case "喊人参团":
                this.activity.openInfoDialog(this.activity.tuanBuyInfo);
                return;
            case "继续分享":
                this.activity.openInfoDialog(this.activity.tuanBuyInfo);
                return;
            // The two reminder labels pass a status text to cancelCollection or addCollection;
            // ReminderClickListener calls the same methods with an empty string instead.
            case "取消提醒":
                if (!ActivityNavigator.checkLoginOrRedirect(this.activity)) {
                    this.activity.cancelCollection("已取消提醒");
                    return;
                }
                return;
            case "提醒我":
                if (!ActivityNavigator.checkLoginOrRedirect(this.activity)) {
                    this.activity.addCollection("已设置提醒");
                    return;
                }
                return;
            default:
                return;
        }
    }
}
