/*
 * Dialog handler that checks the typed text against the test password from ConfigManager. On a
 * match it opens DeveloperActivity; otherwise it shows a short wrong-password toast.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.ToastUtils;

final class DeveloperPasswordClickListener implements android.content.DialogInterface.OnClickListener {
	final SettingNewActivity activity;
	final EditText npTextEdit;

	DeveloperPasswordClickListener(SettingNewActivity activity,
								   EditText npTextEdit) {
		super();
		this.activity = activity;
		this.npTextEdit = npTextEdit;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String testPwd = ConfigManager.getSharedInstance().getTestPwd();
		// TextUtils.equals compares the configured String with the EditText's Editable character
		// by character, so no toString() is needed before comparing.
		if (TextUtils.equals(testPwd, npTextEdit.getText())) {
			Intent devIntent = new Intent(activity,
					DeveloperActivity.class);
			ActivityNavigator.startActivityHold(activity,
					devIntent);
		} else {
			ToastUtils.showToast("密码错误", Toast.LENGTH_SHORT);
		}
	}
}
