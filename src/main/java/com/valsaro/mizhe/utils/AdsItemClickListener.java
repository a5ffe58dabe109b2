/*
 * Click handler for a shortcut tile; it hands the tile's ad map and the owning manager's activity
 * to AdsRouter, without any tracking.
 */
package com.valsaro.mizhe.utils;

import android.view.View;

import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.utils.ads.AdsRouter;

final class AdsItemClickListener implements View.OnClickListener {

	final AdsHeaderManager owner;
	final AdsMap map;

	AdsItemClickListener(AdsHeaderManager owner, AdsMap map) {
		this.owner = owner;
		this.map = map;
	}

	@Override
	public void onClick(View v) {
		AdsRouter.getInstance();
		AdsRouter.handleAdClick(owner.activity, map, null);
	}

}
