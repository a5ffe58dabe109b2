/*
 * Watches package installs. When a newly added package matches an app-wall entry not yet marked as
 * downloaded, it sends one AppDownloadAwardReq for that app, with InstallCallback handling the
 * reply.
 */
package com.valsaro.mizhe.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.activity.AppWallActivity;
import com.valsaro.mizhe.model.RecomAppItem;
import com.valsaro.mizhe.model.net.request.AppDownloadAwardReq;
import com.valsaro.mizhe.net.ApiRequestDispatcher;

// App装机奖励监听
public class InstallReceiver extends BroadcastReceiver{
    /**
     * Kept so InstallCallback can send its toast broadcast after the request finishes.
     */
    Context context;

    private RequestListener requestListener = new InstallCallback(this);

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context=context;
        // AppWallActivity.appList is a static list; while it is null, installs are ignored
        // entirely.
        if(AppWallActivity.appList!=null) {
            if(intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
                // 只处理应用墙列表中的应用
                String packageName = intent.getDataString().substring(8);
                for (RecomAppItem item : AppWallActivity.appList.appItems){
                    // Entries with hasDownload equal to 1 are skipped. The return after the first
                    // match limits each install to one award request.
                    if (TextUtils.equals(packageName, item.packageName) && item.hasDownload != 1) {
                        int appId = item.appId;
                        AppDownloadAwardReq request = new AppDownloadAwardReq();
                        request.setAppId(appId).setRequestListener(requestListener);
                        ApiRequestDispatcher.dispatch(request);
                        return;
                    }
                }
            }
        }

    }
}
