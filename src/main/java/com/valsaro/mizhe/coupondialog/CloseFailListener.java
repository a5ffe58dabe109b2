/*
 * Dismisses the owner's dialog when the close icon of the failure layout is tapped.
 */
package com.valsaro.mizhe.coupondialog;

import android.view.View;

final class CloseFailListener implements View.OnClickListener {
	final BrandCouponDialog owner;

	CloseFailListener(BrandCouponDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void onClick(View v) {
		owner.dialog.dismiss();
	}
}
