/*
 * Dismisses the owner's dialog; bound to the single button of the count-1 success layout.
 */
package com.valsaro.mizhe.coupondialog;

import android.view.View;

final class OkSuccessListener implements View.OnClickListener {
	final BrandCouponDialog owner;

	OkSuccessListener(BrandCouponDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void onClick(View v) {
		owner.dialog.dismiss();
	}
}
