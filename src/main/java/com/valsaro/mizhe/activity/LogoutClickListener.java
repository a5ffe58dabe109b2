/*
 * Dialog handler that turns push notifications off: it updates the settings page state, unchecks
 * its push switch and disables push through PushManagerHelper.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.push.PushManagerHelper;

final class LogoutClickListener implements android.content.DialogInterface.OnClickListener {
	final SettingNewActivity activity;
	LogoutClickListener(SettingNewActivity activity) {
		super();
		this.activity = activity;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The page's stored setting and its switch are updated before push itself is disabled.
		activity.disablePushSetting();
		activity.pushSwitch.setChecked(false);
		PushManagerHelper.disablePush(activity);
	}
}
