/*
 * Buy button handler on the Taobao middle web view page. It cancels the pending redirect timer and
 * opens a web view with the page's url, the buy title and num_iid, then finishes the current
 * activity.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.MizheUtils;

final class TaobaoBuyClickListener implements View.OnClickListener {

    final TaobaoAppMiddleWebviewActivity.RedirectTimer parent;

    TaobaoBuyClickListener(TaobaoAppMiddleWebviewActivity.RedirectTimer parent) {
        this.parent = parent;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(View v) {
        // The timer may be null. Cancelling it keeps the timer from firing after this manual jump.
        if (parent.activity.redirectTimer != null) {
            parent.activity.redirectTimer.cancel();
        }

        Intent intent = MizheUtils.createWebViewIntent(parent.activity);
        intent.putExtra("url", parent.activity.url);
        intent.putExtra("title",
                parent.activity.getString(
                        R.string.webview_buy_product));
        intent.putExtra("num_iid",
                parent.activity.numIid);
        ActivityNavigator.startActivityWithSlide(parent.activity, intent);
        // finish runs after the new activity starts, which removes the middle page from the back
        // stack.
        parent.activity.finish();
    }
}
