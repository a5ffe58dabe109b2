/*
 * Dismisses the owner's dialog, then calls ActivityNavigator.openCashCoupon with the owner's
 * context cast to Activity. The cast throws ClassCastException if that context is not an Activity.
 */
package com.valsaro.mizhe.coupondialog;

import android.app.Activity;
import android.view.View;

import com.valsaro.mizhe.utils.ActivityNavigator;

final class ExitActivityListener implements View.OnClickListener {
	final BrandCouponDialog owner;

	ExitActivityListener(BrandCouponDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void onClick(View v) {
		owner.dialog.dismiss();
		ActivityNavigator.openCashCoupon((Activity) owner.context);
	}
}
