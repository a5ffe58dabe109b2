/*
 * Reports to the page the version name of an installed app, on the UI thread after CheckAppAction
 * posts it. The value named scheme is looked up as a package name. An empty value, or a package
 * that is not found, gives an empty string, and the callback is still called. For example,
 * callback onApp with version 3.2 loads javascript:onApp('3.2').
 */
package com.valsaro.mizhe.utils.scheme;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.valsaro.mizhe.utils.scheme.WebBridge.CheckAppAction;

final class CheckAppRunnable implements Runnable {
    final CheckAppAction checkAppAction;

    final String scheme;

    final String callback;

    CheckAppRunnable(CheckAppAction checkAppAction, String scheme, String callback) {
        this.checkAppAction = checkAppAction;
        this.scheme = scheme;
        this.callback = callback;
    }

    @Override
    public final void run() {
        PackageManager manager = null;
        String versionName = "";
        if (!TextUtils.isEmpty(scheme)) {
            manager = checkAppAction.webBridge.activity.getPackageManager();
            try {
                PackageInfo info = manager.getPackageInfo(scheme, PackageManager.GET_ACTIVITIES);
                versionName = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                versionName = "";
            }
        }
        checkAppAction.webBridge.webView.loadUrl(String.format("javascript:%s('%s')", callback,
                versionName));
    }
}
