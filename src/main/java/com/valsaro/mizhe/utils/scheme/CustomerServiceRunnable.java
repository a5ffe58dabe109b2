/*
 * Opens the customer service page given by the bridge's url parameter, on the UI thread after
 * CustomerServiceAction posts it, but only for a logged-in user. A logged-in user gets a
 * PersistWebViewActivity with the url, a title from resources and share set to false, opened with
 * a slide transition. Anyone else sees a login prompt toast and is sent to LoginActivity instead.
 */
package com.valsaro.mizhe.utils.scheme;

import android.content.Intent;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.PersistWebViewActivity;
import com.valsaro.mizhe.module.login.activity.LoginActivity;
import com.valsaro.mizhe.user.UserSession;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.ToastUtils;
import com.valsaro.mizhe.utils.scheme.WebBridge.CustomerServiceAction;

final class CustomerServiceRunnable implements Runnable {
    final CustomerServiceAction customerServiceAction;

    final String url;

    CustomerServiceRunnable(CustomerServiceAction customerServiceAction, String url) {
        this.customerServiceAction = customerServiceAction;
        this.url = url;
    }

    @Override
    public final void run() {
        // Login state is read when this runs on the UI thread, not when the link was parsed.
        if (UserSession.isLoggedIn()) {
            Intent intent = new Intent(customerServiceAction.webBridge.activity,
                    PersistWebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title",
                    customerServiceAction.webBridge.activity.getString(R.string.my_page_kefu));
            intent.putExtra("display_share", false);
            ActivityNavigator
                    .startActivityWithSlide(customerServiceAction.webBridge.activity, intent);
        } else {
            ToastUtils.showToast(R.string.login_first);
            Intent intent = new Intent(customerServiceAction.webBridge.activity, LoginActivity.class);
            ActivityNavigator.startActivityHold(customerServiceAction.webBridge.activity, intent);
        }
    }
}
