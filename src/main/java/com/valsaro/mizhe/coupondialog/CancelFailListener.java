/*
 * Dismisses the owner's dialog; bound to the left button of the count-2 failure layout.
 */
package com.valsaro.mizhe.coupondialog;

import android.view.View;

final class CancelFailListener implements View.OnClickListener {
	final BrandCouponDialog owner;

	CancelFailListener(BrandCouponDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void onClick(View v) {
		owner.dialog.dismiss();
	}
}
