/*
 * Opens an activity named by the page's vc parameter as a fully qualified class name, on the UI
 * thread after ViewControllerAction posts it. The class is loaded and resolved against the package
 * manager. It is started only if it resolves to an activity marked exported. A name that does not
 * load is reported to analytics and nothing opens.
 */
package com.valsaro.mizhe.utils.scheme;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.scheme.WebBridge.ViewControllerAction;
import com.umeng.analytics.MobclickAgent;

final class ViewControllerRunnable implements Runnable {
    final ViewControllerAction viewControllerAction;

    final String vc;

    ViewControllerRunnable(ViewControllerAction viewControllerAction, String vc) {
        this.viewControllerAction = viewControllerAction;
        this.vc = vc;
    }

    @Override
    public final void run() {
        try {
            Class<?> clazz = Class.forName(vc);
            Intent intent = new Intent(viewControllerAction.webBridge.activity, clazz);
            ActivityInfo info = intent.resolveActivityInfo(viewControllerAction.webBridge.activity.getPackageManager(), 0);
            if (info != null && info.exported) {
                ActivityNavigator.startActivityHold(viewControllerAction.webBridge.activity, intent);
            }
        } catch (ClassNotFoundException e) {
            MobclickAgent.reportError(viewControllerAction.webBridge.activity, "@SchemeHook, can not find class: "
                    + vc);
        }
    }
}
