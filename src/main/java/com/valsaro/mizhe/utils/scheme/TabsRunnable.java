/*
 * Switches the app to a tab named by the page, on the UI thread after TabsAction posts it. The
 * value groupon opens TuanMoreActivity with fixed subject and category extras. Any other value is
 * mapped to a tab index through Consts.tabPositions and passed to HomeActivity as the tab extra.
 */
package com.valsaro.mizhe.utils.scheme;

import android.content.Intent;
import android.text.TextUtils;

import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.activity.TuanMoreActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.Consts;
import com.valsaro.mizhe.utils.scheme.WebBridge.TabsAction;

final class TabsRunnable implements Runnable {
    final TabsAction tabsAction;

    final String tab;

    TabsRunnable(TabsAction tabsAction, String tab) {
        this.tabsAction = tabsAction;
        this.tab = tab;
    }

    @Override
    public final void run() {
        if (TextUtils.equals(tab, "groupon")) {
            Intent tuanIntent = new Intent(tabsAction.webBridge.activity, TuanMoreActivity.class);
            tuanIntent.putExtra("subject", "10yuan");
            tuanIntent.putExtra("cate", "all");
            ActivityNavigator.startActivityHold(tabsAction.webBridge.activity, tuanIntent);
        } else {
            Intent intent = new Intent(tabsAction.webBridge.activity, HomeActivity.class);
            // The name must be a key of Consts.tabPositions, because the value looked up is
            // unboxed into an int.
            int tabIndex = Consts.tabPositions.get(tab);
            intent.putExtra("tab", tabIndex);
            ActivityNavigator.startActivityHold(tabsAction.webBridge.activity, intent);
        }
    }
}
