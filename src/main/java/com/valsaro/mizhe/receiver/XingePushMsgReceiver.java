/*
 * Receives callbacks from the Tencent XG push SDK; only registration and pass-through text
 * messages do any work, and the other callbacks are empty. On successful registration, the device
 * token is handed to XingeTokenSaver on the app executor when it differs from the stored token.
 * Each text message is parsed from JSON into PushNotification. Non-silent messages become an
 * AlarmManager broadcast to AlarmReceiver after a random delay, while silent kind-5 messages for a
 * logged-in user start SilentPushTask and PushBadgeFetcher on the app executor.
 */
package com.valsaro.mizhe.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.model.PushNotification;
import com.valsaro.mizhe.push.PushBadgeFetcher;
import com.valsaro.mizhe.push.XingeTokenSaver;
import com.valsaro.mizhe.user.UserSession;
import com.valsaro.mizhe.utils.JsonUtils;
import com.valsaro.mizhe.utils.MizheLog;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.Random;

public class XingePushMsgReceiver extends XGPushBaseReceiver {
	private final int maxRetries = 5;
    
    public XingePushMsgReceiver() {}
	
	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {}

	@Override
	public void onNotifactionClickedResult(Context context,
			XGPushClickedResult result) {}

	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult result) {}

	@Override
	public void onRegisterResult(Context context, final int errorCode,
			XGPushRegisterResult result) {
		// A null context or result, or a nonzero error code, only logs and returns.
		if (context == null || result == null ) {
			MizheLog.e("XingePushMsgReceiver", "register error!");
			return;
		}
		
		if (errorCode != 0) {
			MizheLog.e("XingePushMsgReceiver", String.format("register failed: errCode:%d, %s", errorCode, result.toString()));
			return;
		} 

		boolean pushable = true;

		String token = result.getToken();

		MizheLog.i("XingePushMsgReceiver", String.format("register success, token:%s", token));

		SharedPreferences spf = PreferenceManager
				.getDefaultSharedPreferences(context);
		// pushable is the inverse of the setting_xinge preference, so an unset preference means
		// pushable.
		pushable = !spf.getBoolean("setting_xinge", false);
		
		// Saving runs only when the token differs from the one stored under xinge_token, so an
		// unchanged token triggers no work.
		if (!TextUtils.equals(PreferenceUtils.getString(MizheApplication.getApp(), "xinge_token", ""), token)) {
	        MizheApplication.getApp().getExecutor().execute(new XingeTokenSaver(token, pushable));
		}

	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		try {
			MizheLog.e("XingePushMsgReceiver", message.toString());
			if (MizheLog.DEBUG) {
				Toast.makeText(MizheApplication.getApp(), message.toString(), Toast.LENGTH_SHORT).show();
			}
			PushNotification notificationData = JsonUtils.fromJson3(message.getContent(), PushNotification.class);
			int type = notificationData.type;
			int silentMode = notificationData.silent;
			MizheLog.e("push", "silent :" + silentMode);
			Random rand = new Random();
			// The delay is uniform over 0 to 599,999 ms; debug builds fire immediately.
			long delay = rand.nextInt(10 * 60 * 1000);
			if (MizheLog.DEBUG) {
				delay = 0;
			}
			
			if (silentMode == 0) {
				android.app.AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
				Intent intent = new Intent(context, AlarmReceiver.class);
				
				Bundle bundle = new Bundle();
				// AlarmReceiver gets the notification nested as notification_data inside a Bundle
				// under the data extra.
				bundle.putParcelable("notification_data", notificationData);
				
				intent.putExtra("data", bundle);
				// Request code 3 with FLAG_CANCEL_CURRENT cancels an earlier, still-pending
				// PendingIntent for the same intent. Its alarm then will not deliver, and only the
				// newest message stays scheduled.
				PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 3, intent, PendingIntent.FLAG_CANCEL_CURRENT);
				// RTC_WAKEUP wakes the device at the chosen wall-clock time.
				alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pendingIntent);
            } else {
                MizheLog.d("baidu", "silent");
                if (type == 5 && UserSession.isLoggedIn()) {
                    MizheApplication.getApp().getExecutor().execute(new SilentPushTask());

                    MizheApplication.getApp().getExecutor().execute(new PushBadgeFetcher());
                }

            }
		} catch (Exception e) {
			// Any failure, including a null parse result reaching the field reads, is logged here
			// and the message is dropped.
			MizheLog.e("XingePushMsgReceiver", e);
		}
	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {}

}
