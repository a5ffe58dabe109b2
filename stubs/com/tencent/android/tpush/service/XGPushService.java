/*
 * Stand-in for the Xinge (XG) push SDK's background service (com.tencent.android.tpush.service.XGPushService).
 * The real one keeps a connection to Xinge's servers; there is none to keep, so it only runs.
 */
package com.tencent.android.tpush.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class XGPushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
