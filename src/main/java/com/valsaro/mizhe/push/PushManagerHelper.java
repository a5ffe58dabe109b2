/*
 * Central switch for the Xinge and GeTui push channels. Enabling and disabling save the user's
 * choice under "notify_open_status" and toggle both SDKs. For any token or client id the receivers
 * have already stored, they also run the matching uploader or remover on the app executor.
 * showPushMessage is the common sink for messages from both receivers: visible ones become delayed
 * alarm broadcasts, and silent type-5 ones trigger a data refresh. Tag and account registrations
 * are skipped while notifications are off.
 */
package com.valsaro.mizhe.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.model.MIUserInfo;
import com.valsaro.mizhe.model.PushNotification;
import com.valsaro.mizhe.receiver.AlarmReceiver;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.user.UserSession;
import com.valsaro.mizhe.utils.JsonUtils;
import com.valsaro.mizhe.utils.LogUtils;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.SecurityUtils;
import com.valsaro.mizhe.utils.ToastUtils;
import com.igexin.sdk.PushManager;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

import java.util.Random;

/**
 * 推送管理类
 *
 */
public final class PushManagerHelper {

	public static boolean isNotifyEnabled() {
		// Defaults to true, so push stays on until the user turns it off.
		return PreferenceUtils.getBoolean2(MizheApplication.getApp(), "notify_open_status", true);
	}

	private static void setNotifyEnabled(boolean flag) {
		PreferenceUtils.putBoolean(MizheApplication.getApp(), "notify_open_status", flag);
	}

	/**
	 * 打开推送
	 * 
	 * @param ctx
	 */
	public static void enablePush(Context ctx) {
		// The flag is saved before the SDKs are touched because the register callbacks read it to
		// decide whether a new token is registered or unregistered on the server.
		setNotifyEnabled(true);

		// 信鸽打开
		XGPushManager.registerPush(ctx);
		ctx.startService(new Intent(ctx, XGPushService.class));
		String xingeToken = PreferenceUtils.getString2(MizheApplication.getApp(), "xinge_token", "");
		// An empty stored token means none has arrived yet; the receiver uploads one once the SDK
		// reports it.
		if (!TextUtils.isEmpty(xingeToken)) {
			MizheApplication.getApp().getExecutor().execute(new XingeTokenUploader(xingeToken));
		}
		// 个推打开
		PushManager.getInstance().turnOnPush(ctx);
		String geTuiClientId = PreferenceUtils.getString2(MizheApplication.getApp(), "getui_cid", "");
		if (!TextUtils.isEmpty(geTuiClientId)) {
			MizheApplication.getApp().getExecutor().execute(new GeTuiTokenUploader(geTuiClientId));
		}

		ToastUtils.showToast("已打开推送通知:)", Toast.LENGTH_SHORT);
	}

	/**
	 * 关闭推送
	 * 
	 * @param ctx
	 */
	public static void disablePush(Context ctx) {
		setNotifyEnabled(false);

		XGPushManager.unregisterPush(ctx);
		String xingeToken = PreferenceUtils.getString2(MizheApplication.getApp(), "xinge_token", "");
		if (!TextUtils.isEmpty(xingeToken)) {
			MizheApplication.getApp().getExecutor().execute(new XingeTokenRemover(xingeToken));
		}
		PushManager.getInstance().turnOffPush(ctx);
		String geTuiClientId = PreferenceUtils.getString2(MizheApplication.getApp(), "getui_cid", "");
		if (!TextUtils.isEmpty(geTuiClientId)) {
			MizheApplication.getApp().getExecutor().execute(new GeTuiTokenRemover(geTuiClientId));
		}

		ToastUtils.showToast("已经解除推送", Toast.LENGTH_SHORT);
	}

	public static void showPushMessage(Context context, String message) {
		try {
			if (LogUtils.enabled) {
				ToastUtils.showToast(message, Toast.LENGTH_SHORT);
			}
			PushNotification notification = JsonUtils.fromJson3(message, PushNotification.class);
			int type = notification.type;
			int silent = notification.silent;
			// Spreads visible notifications over a random delay from 0 to just under 600000 ms
			// (ten minutes). When logging is enabled they fire immediately.
			long delay = new Random().nextInt(10 * 60 * 1000);
			if (LogUtils.enabled) {
				delay = 0; // 设为零表示立即触发
			}
			if (silent == 0) {
				// 显示通知
				AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				Intent intent = new Intent(context, AlarmReceiver.class);
				Bundle bundle = new Bundle();
				bundle.putParcelable("notification_data", notification);
				intent.putExtra("data", bundle);
				// A fixed request code of 3 with FLAG_CANCEL_CURRENT cancels any still-pending
				// alarm from an earlier message, so only the latest scheduled notification is
				// delivered.
				PendingIntent pi = PendingIntent.getBroadcast(context, 3, intent,
						PendingIntent.FLAG_CANCEL_CURRENT);
				am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pi);
			} else if (type == 5 && UserSession.isLoggedIn()) {
				UserInfoManager.getInstance().refreshUserInfo();
				MizheApplication.getApp().getExecutor().execute(new PushBadgeFetcher());
			}
		} catch (Exception e) {
			// Any exception, such as a payload that fails to parse, is logged and the message is
			// ignored.
			LogUtils.logThrowable("PushHelper", e);
		}
	}

	public static void registerAllTags() {
		if (isNotifyEnabled()) {
			XGPushManager.registerPush(MizheApplication.getApp(), "*",
					new XingeTagCallback());
		}
	}

	public static void registerUserTag(MIUserInfo user) {
		// A uid of 0 is treated as no user, and registration is skipped.
		if (isNotifyEnabled() && user != null && user.uid != 0) {
			String suffix = "3ba80";
			// The account name is an MD5 of the user id, placed between two fixed strings and
			// hashed again; the raw uid is not used as the account.
			String account = SecurityUtils.md5Lower(suffix + SecurityUtils.md5Lower(String.valueOf(user.uid)) + "53a3c");
			XGPushManager.registerPush(MizheApplication.getApp(), account, new XingeAccountCallback());
		}
	}
}
