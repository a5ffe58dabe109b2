/*
 * Dismisses the owner's dialog, then posts a new CouponBrandConstants object on the default
 * EventBus so that its subscribers can react; bound to the count-0 right button.
 */
package com.valsaro.mizhe.coupondialog;

import android.view.View;

import com.valsaro.mizhe.module.brandcoupon.util.CouponBrandConstants;

import de.greenrobot.event.EventBus;

final class CollectListener implements View.OnClickListener {
	final BrandCouponDialog owner;

	CollectListener(BrandCouponDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void onClick(View v) {
		owner.dialog.dismiss();
		EventBus.getDefault().post(new CouponBrandConstants());
	}
}
