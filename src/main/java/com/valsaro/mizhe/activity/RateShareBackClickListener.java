/*
 * Back-click handler for the rate-share page that either shows a share prompt or closes the page.
 * The prompt is a custom layout in a non-cancelable AlertDialog. Its two buttons get
 * GoShareClickListener and IgnoreShareClickListener, both holding this listener and the dialog so
 * they can reach the activity and close the prompt.
 */
package com.valsaro.mizhe.activity;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;

/**
 * 可以分享时弹出分享提示框，否则直接关闭页面
 */
final class RateShareBackClickListener implements View.OnClickListener {
    /**
     * 评分后跳转过来的分享 Activity
     */
    final RateShareActivity activity;

    RateShareBackClickListener(RateShareActivity activity) {
        super();
        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        // 满足分享条件时显示分享提示框
        if (!TextUtils.isEmpty(activity.sharePlatform)
                && activity.sharePoint > 0
                && activity.shouldShowDialog) {
            // 布局文件
            final LayoutInflater inflateer = activity.getLayoutInflater();
            final View layout = inflateer.inflate(R.layout.dialog_pingjia_share,
                    null);
            // Back presses and outside taps do not close this prompt; only the buttons' cancel()
            // calls do.
            final AlertDialog alertDialog = new AlertDialog.Builder(activity)
                    .setView(layout).setCancelable(false).show();

            // The transparent window background leaves only the inflated layout visible.
            alertDialog.getWindow().setBackgroundDrawableResource(
                    R.color.transparent);

            Button btnGo2 = (Button) layout.findViewById(R.id.btn_go_share);
            btnGo2.setOnClickListener(new GoShareClickListener(this, alertDialog));
            Button btnQuickExit = (Button) layout.findViewById(R.id.btn_ignore_share);
            btnQuickExit.setOnClickListener(new IgnoreShareClickListener(this, alertDialog));
        } else {
            // 不满足分享条件，直接关闭页面
            activity.finish();
        }
    }
}
