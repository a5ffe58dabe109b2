/*
 * Dialog button handler that opens the app store page for a fixed package id and then closes the
 * web activity with a slide-up transition. If no store app can handle the market URI, it shows a
 * toast instead.
 */
package com.valsaro.mizhe.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.ToastUtils;

final class MarketOpenClickListener implements DialogInterface.OnClickListener {
    final WebViewActivity activity;

    MarketOpenClickListener(WebViewActivity webViewActivity) {
        activity = webViewActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=com.taobao.taobao"));
            activity.startActivity(intent);
            // This runs only when startActivity did not throw, so the web page stays open when no
            // store app is found.
            ActivityNavigator.finishSlideUp(activity);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(R.string.dialog_no_market);
        }
    }
}
