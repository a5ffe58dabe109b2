package com.valsaro.mizhe.module.pintuan.activity;

import android.app.AlertDialog;
import android.view.View;

import com.valsaro.mizhe.module.pintuan.model.FightDetail;

/**
 * Shows the fight detail's rule title and introduction in an alert dialog with a single dismiss
 * button, then logs the rule click through the activity.
 */
final class RuleDialogListener implements View.OnClickListener {
    final FightDetailActivity activity;
    final FightDetail detail;
    RuleDialogListener(FightDetailActivity fightDetailActivity, FightDetail fightDetail) {
        activity = fightDetailActivity;
        detail = fightDetail;
    }
    @Override
    public final void onClick(View v) {
        (new AlertDialog.Builder(activity)).setTitle(detail.mRuleTitle).setMessage(detail.mRuleIntroduce).setPositiveButton("知道啦", new RuleDialogDismissListener(this)).create().show();
        // The click is logged after show returns.
        activity.analyse("抽奖规则_点击");
    }
}
