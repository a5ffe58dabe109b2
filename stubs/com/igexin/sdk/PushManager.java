/*
 * Stand-in for the GeTui push SDK (com.igexin.sdk.PushManager). There is no GeTui server.
 * initialize gives the device a local client id (made once, kept in this stand-in's preferences)
 * and reports it to the app's receiver the way the SDK does: a broadcast with ACTION whose extras
 * hold action=10002 and clientid. Pass-through messages (action=10001, payload, taskid, messageid)
 * arrive only when the host (or a test) sends that broadcast. On/off and feedback are kept locally.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

    public static final String ACTION = "com.igexin.sdk.action.PUSH";
    public static final int GET_MSG_DATA = 10001;
    public static final int GET_CLIENTID = 10002;

    private static final String PREFS = "getui_push_stand_in";
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void initialize(Context context) {
        SharedPreferences sp = prefs(context);
        String cid = sp.getString("clientid", null);
        if (cid == null) {
            cid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("clientid", cid).apply();
        }
        Intent intent = new Intent(ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra("action", GET_CLIENTID);
        intent.putExtra("clientid", cid);
        context.sendBroadcast(intent);
    }

    public void turnOnPush(Context context) {
        prefs(context).edit().putBoolean("on", true).apply();
    }

    public void turnOffPush(Context context) {
        prefs(context).edit().putBoolean("on", false).apply();
    }

    /** Records that a message (task, message id) was acted on; the SDK would report it to GeTui. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        if (taskId == null || messageId == null) {
            return false;
        }
        prefs(context).edit().putString("feedback", taskId + "/" + messageId + "/" + actionId).apply();
        return true;
    }
}
