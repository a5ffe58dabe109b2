/*
 * Click handler for the header banner: it first reports a Umeng event when the owning manager has
 * an event id, then hands the ad to AdsRouter just as the shortcut handler does.
 */
package com.valsaro.mizhe.utils;

import android.text.TextUtils;
import android.view.View;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.utils.ads.AdsRouter;
import com.umeng.analytics.MobclickAgent;

final class AdsItemTrackClickListener implements View.OnClickListener {

	final AdsHeaderManager owner;
	final AdsMap map;

	AdsItemTrackClickListener(AdsHeaderManager owner, AdsMap map) {
		this.owner = owner;
		this.map = map;
	}

	@Override
	public void onClick(View v) {
		// Read from the owner on every click, so the latest setUmengEvent values apply.
		String umengEventId = owner.umengEventId;
		String umengEventLabel = owner.umengEventLabel;
		// An empty id skips tracking entirely; an empty label sends the event without a label.
		if (!TextUtils.isEmpty(umengEventId)) {
			if (TextUtils.isEmpty(umengEventLabel)) {
				MobclickAgent.onEvent(MizheApplication.getApp(), umengEventId);
			} else {
				MobclickAgent.onEvent(MizheApplication.getApp(), umengEventId, umengEventLabel);
			}
		}
		AdsRouter.getInstance();
		AdsRouter.handleAdClick(owner.activity, map, null);
	}

}
