/*
 * Dialog button handler that loads the help course page into the web view, first passing its
 * address through HttpsGate.turn.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;

import com.valsaro.mizhe.net.https.HttpsGate;

final class HelpCourseClickListener implements DialogInterface.OnClickListener {
    final WebViewActivity activity;

    HelpCourseClickListener(WebViewActivity webViewActivity) {
        activity = webViewActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        activity.webView.loadUrl(HttpsGate.turn("http://h5.app.example/help/course.html"));
    }
}
