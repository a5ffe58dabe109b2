/*
 * On a category click, records the event in two analytics services and routes the ad through
 * AdsRouter, using the AdsMap stored as the clicked view's tag.
 */
package com.valsaro.mizhe.views;

import android.app.Activity;
import android.view.View;

import com.minebex.common.analyse.AnalyticsManager;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.utils.ads.AdsRouter;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

final class CategoryClickListener implements View.OnClickListener{
	final AutoLayoutHeaderView view;
	{ if (Boolean.FALSE) System.out.println(Hack.class); }
	CategoryClickListener(AutoLayoutHeaderView view){
		super();
		this.view = view;
	}
	@Override
	public final void onClick(View v) {
		// The clicked view's tag must be an AdsMap; any other tag type fails this cast.
		AdsMap ad = (AdsMap) v.getTag();
		MobclickAgent.onEvent(view.context, "kNvzhuangCats", ad.get("desc"));
		
		AdsRouter.getInstance();
		// The header's context must be an Activity for this cast to succeed.
		AdsRouter.handleAdClick((Activity)view.context, ad, null);
		
		// Sends the category description and the header title as the event parameters.
		Map<String, Object> param = new HashMap<String, Object>();
        param.put("cate", ad.get("desc"));
        param.put("page", view.title);
        AnalyticsManager.peekInstance().trackEventInstant("cate_click", param);
	}

}
