/*
 * Dialog button handler that opens BindActivity for the current user, started from the activity
 * held by the AddCertificateResultListener that showed the dialog.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.module.bind.activity.BindActivity;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.utils.ActivityNavigator;

/**
 * 跳转到绑定账号页面的点击事件
 */
final class BindAccountClickListener implements DialogInterface.OnClickListener {
	/**
	 * 弹出该对话框的外层对象
	 */
	final AddCertificateResultListener settingsHolder;

	BindAccountClickListener(AddCertificateResultListener settingsHolder) {
		this.settingsHolder = settingsHolder;
		// Boolean.FALSE unboxes to false, so this print never runs; the block only leaves a
		// reference to Hack.class in the constructor.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The intent carries type 1 and the user info read from UserInfoManager when the button is
		// clicked, not when the listener was built.
		Intent intent = new Intent(settingsHolder.activity.getApplicationContext(),
				BindActivity.class);
		intent.putExtra("type", 1);
		intent.putExtra("user", UserInfoManager.getInstance()
				.getUserInfo());
		ActivityNavigator.startActivityHold(settingsHolder.activity, intent);
	}
}
