/*
 * Click handler for the account-safety screen that opens BindActivity with the extra "type" set to
 * 2, launched through ActivityNavigator.startActivityHold.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.module.bind.activity.BindActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class AccountSafeClickListener implements View.OnClickListener {
	/**
	 * Owning activity; it is both the Intent's context and the screen that launches the bind page.
	 */
	final AccountSafeActivity activity;

	AccountSafeClickListener(AccountSafeActivity activity) {
		this.activity = activity;
		// Never runs; only keeps a reference to Hack.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onClick(View v) {
		Intent bindIntent = new Intent(this.activity, BindActivity.class);
		bindIntent.putExtra("type", 2);
		ActivityNavigator.startActivityHold(this.activity, bindIntent);
	}
}
