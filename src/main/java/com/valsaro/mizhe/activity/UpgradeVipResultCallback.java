package com.valsaro.mizhe.activity;

import android.view.View;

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
        activity.contentLayout.setVisibility(View.VISIBLE);
        activity.loadingView.setVisibility(View.GONE);
        if (commonData.success) {
            activity.tvUpgradeTitle.setHighlight(String.format("恭喜您，成功升级为%s", activity
                    .getString(activity.gradeNameIds[activity.targetLevel.grade])), activity
                    .getString(activity.gradeNameIds[activity.targetLevel.grade]), R.color.update_vip, activity);
            activity.tvUpgradeTitle.applyHighlight();
            if (activity.targetLevel.invite_sum > activity.inviteCount) {
                activity.tvInviteCondition.setText(String.format("有返利好友数%d人(未达成)", activity.targetLevel.invite_sum));
            } else {
                activity.tvInviteCondition.setHighlight(String.format("有返利好友数%d人(已达成)", activity.targetLevel.invite_sum), "已达成",
                        R.color.fit_update_condition, activity);
                activity.tvInviteCondition.applyHighlight();
            }
            activity.tvCurrentInvite.setText(String.format("当前您的返利好友%d人", activity.inviteCount));
            if (activity.targetLevel.income_sum > activity.userInfo.incomeSum) {
                activity.tvIncomeCondition.setText(String.format("返利收入%d元(未达成)", activity.targetLevel.income_sum));
            } else {
                activity.tvIncomeCondition.setHighlight(String.format("返利收入%d元(已达成)", activity.targetLevel.income_sum), "已达成",
                        R.color.fit_update_condition, activity);
                activity.tvIncomeCondition.applyHighlight();
            }
            activity.tvCurrentIncome.setText(String.format("当前您的返利总数%.2f元", activity.userInfo.incomeSum / 100.0d));
            activity.userInfo.grade = activity.targetLevel.grade;
            UserInfoManager.getInstance().saveUserInfo(activity.userInfo);
            EventBus.getDefault().d(new UserInfoUpdateEvent());
        } else {
            ToastUtils.showToast(commonData.message, 0);
            activity.tvUpgradeTitle.setHighlight(String.format("升级成为%s需要满足以下其中一个条件",
                    activity.getString(activity.gradeNameIds[activity.targetLevel.grade])), activity
                    .getString(activity.gradeNameIds[activity.targetLevel.grade]), R.color.update_vip, activity);
            activity.tvUpgradeTitle.applyHighlight();
            activity.tvInviteCondition.setText(String.format("有返利好友数%d人(未达成)", activity.targetLevel.invite_sum));
            activity.tvCurrentInvite.setText(String.format("当前您的返利好友%d人", activity.inviteCount));
            activity.tvIncomeCondition.setText(String.format("返利收入%d元(未达成)", activity.targetLevel.income_sum));
            activity.tvCurrentIncome.setText(String.format("当前您的返利总数%.2f元", activity.userInfo.incomeSum / 100.0d));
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
