/*
 * Dialog handler that syncs browsed products, installs a ClearCacheCallback on the shared
 * BrowsedRecords instance, logs the user out and closes the settings page.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.user.BrowsedRecords;
import com.valsaro.mizhe.user.UserSession;

final class ClearCacheClickListener implements android.content.DialogInterface.OnClickListener {
	final SettingNewActivity activity;
	ClearCacheClickListener(SettingNewActivity activity) {
		super();
		this.activity = activity;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		BrowsedRecords.getInstance()
				.syncBrowsedProducts();
		// The callback is stored after syncBrowsedProducts is called, and it reaches
		// SettingNewActivity through this listener to create its ClearCacheTask.
		BrowsedRecords.getInstance().addCallback = new ClearCacheCallback(this);
		UserSession.logout();
		activity.finish();
	}
}
