/*
 * Handler for the share prompt's go-share button: it closes the prompt, then opens the share
 * dialog of the RateShareActivity reached through the outer listener.
 */
package com.valsaro.mizhe.activity;

import android.app.AlertDialog;
import android.view.View;

import com.valsaro.android.nuwa.Hack;

/**
 * 去分享按钮点击事件
 */
final class GoShareClickListener implements View.OnClickListener {
    /**
     * 分享提示弹出框
     */
    final AlertDialog dialog;
    /**
     * 弹出该提示框的外层点击监听
     */
    final RateShareBackClickListener outer;

    GoShareClickListener(RateShareBackClickListener outer, AlertDialog dialog) {
        super();
        this.outer = outer;
        this.dialog = dialog;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        dialog.cancel();
        // Only a nonzero channel returned by showShareDialog is passed on to onShareDialogClick; a
        // result of 0 ends the click here.
        int channel = outer.activity.showShareDialog(outer.activity, outer.activity.sharePlatform,
                outer.activity.buildShareInfoView(outer.activity.sharePoint));
        if (channel != 0) {
            outer.activity.onShareDialogClick(channel);
        }
    }
}
