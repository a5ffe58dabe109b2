/*
 * Click handler that starts sharing in WebViewActivity by passing the activity's shareInfo to
 * share, reading the field at click time and not when the listener is built.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class WebViewShareClickListener implements View.OnClickListener {

    final WebViewActivity activity;

    WebViewShareClickListener(WebViewActivity webViewActivity) {
        activity = webViewActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        activity.share(activity.shareInfo);
    }

}
