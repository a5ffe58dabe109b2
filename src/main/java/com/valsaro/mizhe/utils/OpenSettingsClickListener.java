/*
 * Dialog button listener that, on click, opens the system screen for managing installed
 * applications from the activity it was given, whatever the button or dialog.
 */
package com.valsaro.mizhe.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.valsaro.android.nuwa.Hack;

final class OpenSettingsClickListener implements DialogInterface.OnClickListener {
	final Activity activity;
	
	OpenSettingsClickListener(Activity activity) {
		this.activity = activity;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
	}
}
