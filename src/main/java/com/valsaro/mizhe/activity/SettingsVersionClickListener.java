/*
 * Click handler on the settings version item that counts fast taps in fields of
 * SettingNewActivity. Tap 2 shows the analytics channels, and tap 5 opens the developer password
 * dialog.
 */
package com.valsaro.mizhe.activity;

import android.view.View;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.ToastUtils;
import com.tencent.stat.StatConfig;
import com.umeng.analytics.AnalyticsConfig;

final class SettingsVersionClickListener implements View.OnClickListener {
	final SettingNewActivity activity;
	SettingsVersionClickListener(SettingNewActivity activity) {
		super();
		this.activity = activity;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void onClick(View v) {
		// 连续快速点击：第 2 次显示渠道信息，第 5 次弹出开发者密码框
		if (System.currentTimeMillis() - activity.lastClickTime > 1000
				&& activity.lastClickTime != 0) {

			activity.lastClickTime = 0;
			activity.clickCount = 0;

		} else if (activity.clickCount > 5) {
			activity.lastClickTime = 0;
			activity.clickCount = 0;
		} else {
			activity.clickCount = activity.clickCount + 1;
			activity.lastClickTime = System
					.currentTimeMillis();
			if (activity.clickCount == 2) {
				ToastUtils.showToast(
						String.format("umeng:%s, ta:%s",
								AnalyticsConfig.getChannel(activity.getApplicationContext()),
								StatConfig
										.getInstallChannel(activity.getApplicationContext())),
						Toast.LENGTH_SHORT);
			} else if (activity.clickCount == 5) {
				// Because both fields are reset before the dialog opens, the next tap starts a
				// fresh count at 1.
				activity.lastClickTime = 0;
				activity.clickCount = 0;
				activity.showDeveloperPasswordDialog();
			}
		}
	}
}
