/*
 * Handler for the share prompt's ignore button: it cancels the prompt and closes the
 * RateShareActivity behind it.
 */
package com.valsaro.mizhe.activity;

import android.app.AlertDialog;
import android.view.View;

import com.valsaro.android.nuwa.Hack;

/**
 * 忽略分享按钮点击事件
 */
final class IgnoreShareClickListener implements View.OnClickListener {
    /**
     * 分享提示弹出框
     */
    final AlertDialog dialog;
    /**
     * 弹出该提示框的外层点击监听
     */
    final RateShareBackClickListener outer;

    IgnoreShareClickListener(RateShareBackClickListener outer, AlertDialog dialog) {
        super();
        this.outer = outer;
        this.dialog = dialog;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        // The prompt is built with setCancelable(false), so this cancel() is what closes it on
        // this path, before the activity finishes.
        dialog.cancel();
        outer.activity.finish();
    }
}
