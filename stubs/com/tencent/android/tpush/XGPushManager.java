/*
 * Stand-in for the Xinge (XG) push SDK's entry point (com.tencent.android.tpush.XGPushManager).
 * There is no Xinge push server. Registering gives the device a local token (made once and kept in
 * this stand-in's preferences) and, like the SDK, reports every operation back to the app as a
 * FEEDBACK broadcast, which XGPushBaseReceiver turns into the receiver callbacks. Tags and the
 * account are kept locally. Messages arrive only when the host (or a test) sends the PUSH_MESSAGE
 * broadcast.
 */
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class XGPushManager {

    static final String PREFS = "xg_push_stand_in";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    static String token(Context context) {
        SharedPreferences sp = prefs(context);
        String token = sp.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("token", token).apply();
        }
        return token;
    }

    private static void feedback(Context context, int type, int errorCode, String extraKey, String extraValue) {
        Intent intent = new Intent(XGPushBaseReceiver.ACTION_FEEDBACK);
        intent.setPackage(context.getPackageName());
        intent.putExtra(XGPushBaseReceiver.EXTRA_TYPE, type);
        intent.putExtra(XGPushBaseReceiver.EXTRA_ERROR_CODE, errorCode);
        if (extraKey != null) {
            intent.putExtra(extraKey, extraValue);
        }
        context.sendBroadcast(intent);
    }

    public static void registerPush(Context context) {
        prefs(context).edit().putBoolean("registered", true).apply();
        feedback(context, XGPushBaseReceiver.TYPE_REGISTER, XGPushBaseReceiver.SUCCESS,
                XGPushBaseReceiver.EXTRA_TOKEN, token(context));
    }

    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        prefs(context).edit().putBoolean("registered", true).putString("account", account).apply();
        String token = token(context);
        if (callback != null) {
            callback.onSuccess(token, XGPushBaseReceiver.SUCCESS);
        }
        feedback(context, XGPushBaseReceiver.TYPE_REGISTER, XGPushBaseReceiver.SUCCESS,
                XGPushBaseReceiver.EXTRA_TOKEN, token);
    }

    public static void unregisterPush(Context context) {
        prefs(context).edit().putBoolean("registered", false).remove("account").apply();
        feedback(context, XGPushBaseReceiver.TYPE_UNREGISTER, XGPushBaseReceiver.SUCCESS, null, null);
    }

    public static void setTag(Context context, String tag) {
        Set<String> tags = new HashSet<String>(prefs(context).getStringSet("tags", new HashSet<String>()));
        tags.add(tag);
        prefs(context).edit().putStringSet("tags", tags).apply();
        feedback(context, XGPushBaseReceiver.TYPE_SET_TAG, XGPushBaseReceiver.SUCCESS,
                XGPushBaseReceiver.EXTRA_TAG, tag);
    }

    public static void deleteTag(Context context, String tag) {
        Set<String> tags = new HashSet<String>(prefs(context).getStringSet("tags", new HashSet<String>()));
        tags.remove(tag);
        prefs(context).edit().putStringSet("tags", tags).apply();
        feedback(context, XGPushBaseReceiver.TYPE_DELETE_TAG, XGPushBaseReceiver.SUCCESS,
                XGPushBaseReceiver.EXTRA_TAG, tag);
    }

    /**
     * The SDK reads the notification-click data of the starting activity here; this stand-in
     * shows no notifications of its own, so there is nothing to read.
     */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        return null;
    }

    public static void onActivityStoped(Activity activity) {
    }
}
