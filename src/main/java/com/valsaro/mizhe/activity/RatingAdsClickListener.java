/*
 * Click handler for ads on the rating page: it reads the AdsMap stored as the clicked view's tag,
 * logs a Umeng event and routes the click through AdsRouter.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.utils.ads.AdsRouter;
import com.umeng.analytics.MobclickAgent;

/**
 * 评分页面广告的点击，跳转到相应的广告目标
 */
final class RatingAdsClickListener implements View.OnClickListener {
	/**
	 * 评分 Activity
	 */
	final RatingActivity activity;

	RatingAdsClickListener(RatingActivity activity) {
		super();
		this.activity = activity;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onClick(View view) {
		AdsMap adsMap = (AdsMap) view.getTag();
		MobclickAgent.onEvent(activity, "kWaitForRateAdsClick");
		// Any exception from routing is printed and swallowed, so it does not propagate out of the
		// click.
		try {
			AdsRouter.handleAdClick(activity, adsMap, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
