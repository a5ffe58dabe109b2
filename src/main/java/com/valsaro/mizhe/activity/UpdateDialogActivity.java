/*
 * Shows an app-update dialog built from the UpdateInfo in the "update_info" extra. The dialog has
 * no title bar and cannot be cancelled. Its buttons go to the confirm and cancel listeners, which
 * get the "don't ask again" checkbox, and its dismissal goes to UpdateDialogDismissListener. The
 * static showUpdateNotification posts a notification whose tap starts AutoUpdateService with
 * "showtoast" and "notification" set.
 */
package com.valsaro.mizhe.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.model.UpdateInfo;
import com.valsaro.mizhe.service.AutoUpdateService;
import com.valsaro.mizhe.utils.ChannelUtils;
import com.valsaro.mizhe.utils.PreferenceUtils;

public class UpdateDialogActivity extends Activity {
	private UpdateInfo updateInfo;
	/**
	 * True when the activity was started with the "notification" extra; defaults to false.
	 */
	boolean fromNotification;

	public UpdateDialogActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	// Posts a notification that starts the update service when tapped
	static void showUpdateNotification(UpdateDialogActivity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, AutoUpdateService.class);
		intent.putExtra("showtoast", true);
		intent.putExtra("notification", true);
		// With request code 0 and FLAG_UPDATE_CURRENT, an existing PendingIntent for an equal
		// intent is reused and its extras are replaced.
		PendingIntent pendingIntent = PendingIntent.getService(activity, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(activity);
		// Auto-cancel removes the notification once it is tapped.
		builder.setAutoCancel(true);
		builder.setContentIntent(pendingIntent);
		builder.setContentTitle("米折有新版本啦");
		builder.setContentText("马上去更新版本，更多惊喜");
		// The notification is posted with id 1, so posting again replaces the earlier one instead
		// of stacking.
		builder.setSmallIcon(R.mipmap.iclauncher);
		((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
				.notify(1, builder.build());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before any content is set. No layout is set here; only the dialog is
		// shown.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Without an intent, nothing is shown.
		if (getIntent() != null) {
			updateInfo = getIntent().getParcelableExtra("update_info");
			fromNotification = getIntent().getBooleanExtra("notification",
					false);
			final UpdateInfo info = updateInfo;
			final AlertDialog.Builder builder;
			// API 11 and later get the holo light dialog theme; older versions use the default
			// builder.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				builder = new AlertDialog.Builder(this,
						AlertDialog.THEME_HOLO_LIGHT);
			else
				builder = new AlertDialog.Builder(this);
			View v = LayoutInflater.from(this).inflate(
					R.layout.dialog_update_layout, null);
			TextView msg = (TextView) v.findViewById(R.id.tv_update_msg);
			CheckBox cb_no_ask = (CheckBox) v.findViewById(R.id.cb_no_ask);
			msg.setText(info.updateLog);
			// The checkbox stays hidden while the stored count for the key "update_dialog_times"
			// plus the version code is at most ConfigManager's update times, or when
			// info.showToast is set. Example: with a limit of 3, a count of 2 hides it and a count
			// of 4 shows it.
			if (PreferenceUtils.getInt3(this, "update_dialog_times"
					+ ChannelUtils.getVersionCode(this)) <= ConfigManager.getInstance().getUpdateTimes()
					|| info.showToast)
				cb_no_ask.setVisibility(View.GONE);
			else
				cb_no_ask.setVisibility(View.VISIBLE);
			builder.setTitle(info.updateTitle)
					.setView(v)
					.setPositiveButton(info.confirmDesc, new UpdateDialogConfirmListener(this, cb_no_ask, info))
					.setNegativeButton(info.cancelDesc, new UpdateDialogCancelListener(this, cb_no_ask));
			AlertDialog dialog = builder.create();
			// The back key and outside touches do not close the dialog, so it closes through its
			// buttons.
			dialog.setCancelable(false);
			// UpdateDialogDismissListener gets this activity and runs whenever the dialog closes,
			// including after either button.
			dialog.setOnDismissListener(new UpdateDialogDismissListener(this));
			dialog.show();
		}
	}

}
