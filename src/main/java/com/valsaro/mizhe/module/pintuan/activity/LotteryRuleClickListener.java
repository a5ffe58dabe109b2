package com.valsaro.mizhe.module.pintuan.activity;

import android.app.AlertDialog;
import android.view.View;

import com.valsaro.mizhe.module.pintuan.model.FightLotteryRecomList;

/**
 * 拼团抽奖规则click监听
 * <p/>
 */
final class LotteryRuleClickListener implements View.OnClickListener {
    /**
     * Shows the lottery item's rule title and text in a dialog.
     */
    private final FightWinnerListActivity activity;
    private final FightLotteryRecomList.LotteryItem item;

    /**
     * constructor with activity and item.
     *
     * @param activity fight winner list activity.
     * @param item     LotteryItem with rule information.
     */
    LotteryRuleClickListener(FightWinnerListActivity activity, FightLotteryRecomList.LotteryItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        new AlertDialog.Builder(activity).setTitle(item.ruleTitle).setMessage(item.ruleIntroduce)
                .setPositiveButton("知道了", new DialogDismissListener(this)).show();

        // The tap is reported right after the dialog is shown, whether or not the user reads it.
        activity.analyse("抽奖规则_点击");
    }
}
