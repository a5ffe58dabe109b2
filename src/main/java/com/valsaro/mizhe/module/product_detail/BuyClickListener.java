/*
 * Handles a tap on the deal's buy button. It first logs analytics events and records push tags
 * from the activity's category, and these steps run even when activity.tuan is null. It then uses
 * the deal's start time, end time and status to pick one outcome: toggle the start reminder, show
 * a timing toast, or go on to purchase. It reads activity.tuan, category and collectStatus, which
 * FavorCallback and UnfavorCallback also update.
 */
package com.valsaro.mizhe.module.product_detail;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.module.login.activity.LoginActivity;
import com.valsaro.mizhe.user.UserSession;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.utils.ToastUtils;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

final class BuyClickListener implements View.OnClickListener {
    final TuanDetailActivity activity;

    BuyClickListener(TuanDetailActivity activity) {

        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        // price is divided by 100 before the comparison. A stored 2000 gives 20.0 and logs
        // kYouPinGoBuys, while 1999 gives 19.99 and logs kTuanItemGoBuys. A null tuan also takes
        // the second event.
        if (this.activity.tuan != null && this.activity.tuan.price / 100.0f >= 20.0f) {
            MobclickAgent.onEvent(this.activity, "kYouPinGoBuys");
        } else {
            MobclickAgent.onEvent(this.activity, "kTuanItemGoBuys");
        }

        if (!TextUtils.isEmpty(this.activity.category)) {
            XGPushManager.setTag(this.activity, this.activity.category);
        }

        // For the two listed categories, the stored tap count is increased by one and saved on
        // every tap. The tag call below fires only on the tap where the new count equals exactly
        // 3.
        int count;
        if (TextUtils.equals(this.activity.category, "nanzhuang")) {
            count = PreferenceUtils.getInt3(this.activity, "nanzhuang") + 1;
            PreferenceUtils.putInt(this.activity, "nanzhuang", count);
            if (count == 3) {
                XGPushManager.setTag(this.activity, "nanzhuang");
            }

        } else if (TextUtils.equals(this.activity.category, "muying")) {
            count = PreferenceUtils.getInt3(this.activity, "muying") + 1;
            PreferenceUtils.putInt(this.activity, "muying", count);
            if (count == 3) {
                XGPushManager.setTag(this.activity, "muying");
            }
        }

        // These events are sent only while the app reports itself in the background. The
        // purchase-type label uses the same price threshold as above, and the page URL goes with a
        // second event.
        if(MizheApplication.getApp().isInBackground()) {
            if (this.activity.tuan != null && this.activity.tuan.price / 100.0f >= 20.0f) {
                MobclickAgent.onEvent(this.activity, "kNotifyTuanBuyClicks", "优品惠");
            } else {
                MobclickAgent.onEvent(this.activity, "kNotifyTuanBuyClicks", "十元购");
            }
            MobclickAgent.onEvent(activity, "kNotifyGoBuys", MizheApplication.getApp().getPageUrl());
        }
        if (MizheApplication.getApp().isTodayActived()) {
            MobclickAgent.onEvent(activity, "kNowGoBuys", MizheUtils.getChannel());
        }
        // Everything below depends on the deal, so without one the tap ends after the analytics
        // and tagging.
        if (this.activity.tuan == null) {
            return;
        }
        // tuan.startTime minus TimeUtils.elapsedSince(0L). A positive result means the deal is
        // treated as not yet started.
        long startTime = this.activity.tuan.startTime - TimeUtils.elapsedSince(0L);
        if (startTime > 0) {
            // With more than 300 left, the button acts as a reminder toggle. With 300 or less, for
            // example 120, it only shows the get-ready toast.
            if (startTime > 300) {
                if (UserSession.isLoggedIn()) {
                    // collectStatus is set to 1 by FavorCallback and back to 0 by UnfavorCallback,
                    // so repeated taps alternate between adding and removing the reminder.
                    if (this.activity.collectStatus == 0) {
                        this.activity.addCollection();
                    } else {
                        this.activity.deleteCollection();
                    }
                } else {
                    Intent intent = new Intent(this.activity, LoginActivity.class);
                    ActivityNavigator.startActivityHold(this.activity, intent);
                }
            } else {
                ToastUtils.showToast("时间快到了哦,做好准备抢购吧!", Toast.LENGTH_SHORT);
            }
        } else if (TimeUtils.elapsedSince(this.activity.tuan.endTime) > 0) {
            ToastUtils.showToast("来晚啦，特卖已结束", Toast.LENGTH_SHORT);
        } else if (this.activity.tuan.status != 1) {
            ToastUtils.showToast("来晚啦，特卖抢光了", Toast.LENGTH_SHORT);
        } else if (UserSession.isLoggedIn()) {
            this.activity.goToTaobao();
        } else {
            // Guests get a login prompt. Its cancel button still runs goToTaobao, the same call a
            // logged-in tap makes.
            new AlertDialog.Builder(this.activity).setTitle("提醒").setMessage("亲，请先登录哦～")
                    .setNegativeButton(R.string.unloginned_cancel, new CancelDialogListener(this))
                    .setPositiveButton(R.string.unloginned_sure, new LoginDialogListener(this)).show();
        }
    }

}
