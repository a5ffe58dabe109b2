/*
 * Routes a click on the promotion image as an ad click. The target is the first menu's JSON
 * string, given at construction.
 */
package com.valsaro.mizhe.module.shake;

import android.app.Activity;
import android.view.View;

import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.utils.JsonUtils;
import com.valsaro.mizhe.utils.ads.AdsRouter;

final class PromotionClickListener implements View.OnClickListener{
	final ShakeDialogHelper handler;
	final String url;
	PromotionClickListener(ShakeDialogHelper dialoghelper,String url){
		handler = dialoghelper;
		this.url = url;
	}
	
	@Override
	public final void onClick(View v) {
		// A parse or routing exception only prints a stack trace. The dialog stays open.
		try {
			AdsMap map = JsonUtils.fromJson3(this.url, AdsMap.class);
			AdsRouter.getInstance().handleAdClick((Activity) handler.context,
					map, null);
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}
}
