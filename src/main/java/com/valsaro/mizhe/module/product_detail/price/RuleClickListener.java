/*
 * Opens the lottery winner list when the winners link is tapped, passing the product id as "iid"
 * and type 1. The section's context is cast to Activity, so a non-Activity context throws
 * ClassCastException on tap.
 */
package com.valsaro.mizhe.module.product_detail.price;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.module.pintuan.activity.FightWinnerListActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class RuleClickListener implements View.OnClickListener {
	final FightPriceSection owner;

	RuleClickListener(FightPriceSection priceSection) {
		this.owner = priceSection;

		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(this.owner.context,
				FightWinnerListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("iid", this.owner.detail.mId);
		bundle.putInt("type", 1);
		intent.putExtras(bundle);
		ActivityNavigator.startActivityHold((Activity) this.owner.context,
				intent);
	}
}
