/*
 * Shows the outcome of a VIP upgrade request on UpgradeVipActivity. On success it highlights the
 * new level name and marks each of two conditions, friend count and rebate income, as met or not
 * met. It then saves the new grade in the stored user info and posts a UserInfoUpdateEvent. On a
 * rejected upgrade it shows the server message and displays both conditions as unmet, and a
 * request error finishes the activity.
 */
package com.valsaro.mizhe.activity;

import android.view.View;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.event.UserInfoUpdateEvent;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.utils.ToastUtils;

import de.greenrobot.event.EventBus;

final class UpgradeVipResultCallback implements RequestListener {

    final UpgradeVipActivity activity;

    UpgradeVipResultCallback(UpgradeVipActivity upgradeVipActivity) {
        activity = upgradeVipActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Object data) {
        CommonData commonData = (CommonData) data;
        // Both visibility changes run before the branch, so the content replaces the progress view
        // whatever the result.
        activity.contentView.setVisibility(View.VISIBLE);
        activity.progressView.setVisibility(View.GONE);
        if (commonData.success) {
            // memberLevelNames is indexed by vipInfo.grade, so grade has to be a valid index; the
            // level name is passed twice, once inside the sentence and once as the keyword to
            // colour.
            activity.tipsView.setKeywordColorRes(String.format("恭喜您，成功升级为%s", activity
                    .getString(activity.memberLevelNames[activity.vipInfo.grade])), activity
                    .getString(activity.memberLevelNames[activity.vipInfo.grade]), R.color.update_vip, activity);
            activity.tipsView.commit();
            // A condition counts as met when the current value is at least the required one: with
            // invite_sum 5, a currentLevel of 3 shows the unmet text and a currentLevel of 5 shows
            // the met text in colour.
            if (activity.vipInfo.invite_sum > activity.currentLevel) {
                activity.vipFriendsNumView.setText(String.format("有返利好友数%d人(未达成)", activity.vipInfo.invite_sum));
            } else {
                activity.vipFriendsNumView.setKeywordColorRes(String.format("有返利好友数%d人(已达成)", activity.vipInfo.invite_sum), "已达成",
                        R.color.fit_update_condition, activity);
                activity.vipFriendsNumView.commit();
            }
            activity.currentFriendsNumView.setText(String.format("当前您的返利好友%d人", activity.currentLevel));
            if (activity.vipInfo.income_sum > activity.userInfo.incomeSum) {
                // Amounts are kept in hundredths and divided by 100 for display, so an income_sum
                // of 12345 prints as 123.45.
                activity.vipRebateNumView.setText(String.format("返利收入%.2f元(未达成)", activity.vipInfo.income_sum / 100.0d));
            } else {
                activity.vipRebateNumView.setKeywordColorRes(String.format("返利收入%.2f元(已达成)", activity.vipInfo.income_sum / 100.0d), "已达成",
                        R.color.fit_update_condition, activity);
                activity.vipRebateNumView.commit();
            }
            activity.currentRebateNumView.setText(String.format("当前您的返利总数%.2f元", activity.userInfo.incomeSum / 100.0d));
            // Only the grade is copied into userInfo before it is saved; the event lets
            // subscribers react to the change.
            activity.userInfo.grade = activity.vipInfo.grade;
            UserInfoManager.getInstance().saveUserInfo(activity.userInfo);
            EventBus.getDefault().post(new UserInfoUpdateEvent());
        } else {
            // The rejected path shows both conditions as unmet without comparing any values.
            ToastUtils.showToast(commonData.message, Toast.LENGTH_SHORT);
            activity.tipsView.setKeywordColorRes(String.format("升级成为%s需要满足以下其中一个条件",
                    activity.getString(activity.memberLevelNames[activity.vipInfo.grade])), activity
                    .getString(activity.memberLevelNames[activity.vipInfo.grade]), R.color.update_vip, activity);
            activity.tipsView.commit();
            activity.vipFriendsNumView.setText(String.format("有返利好友数%d人(未达成)", activity.vipInfo.invite_sum));
            activity.currentFriendsNumView.setText(String.format("当前您的返利好友%d人", activity.currentLevel));
            activity.vipRebateNumView.setText(String.format("返利收入%.2f元(未达成)", activity.vipInfo.income_sum / 100.0d));
            activity.currentRebateNumView.setText(String.format("当前您的返利总数%.2f元", activity.userInfo.incomeSum / 100.0d));
        }
    }

    @Override
    public final void onComplete() {

    }

    @Override
    public final void onError(Exception e) {
        activity.handleException(e);
        activity.finish();
    }

}
