/*
 * Handles a click on the second of two dialog menus, the positive button. Its target JSON is
 * parsed. A handled "target" action stops there, and any other is routed as an ad click. An empty
 * target asks the listener to close.
 */
package com.valsaro.mizhe.module.shake;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.model.ShakeModel;
import com.valsaro.mizhe.utils.JsonUtils;
import com.valsaro.mizhe.utils.ads.AdsRouter;

final class SecondMenuClickListener implements View.OnClickListener{
	final ShakeDialogHelper handler;
	final ShakeModel model;
	SecondMenuClickListener(ShakeDialogHelper dialoghelper,ShakeModel model){
		handler = dialoghelper;
		this.model = model;
	}
	@Override
	public final void onClick(View v) {
		// Index 1 exists because ShakeDataCallback attaches this listener only when there are
		// exactly two menus.
		ShakeModel.menus menu = this.model.mMenus.get(1);
		if (!(TextUtils.isEmpty(menu.mTarget))){
			// Parse and routing errors are logged.
			try {
				AdsMap map = JsonUtils.fromJson3(menu.mTarget, AdsMap.class);
				if (map != null) {
					String action = map.get("target");
					if (this.handler.listener.handleAction(action))
						return;
				}
				// Reached for unhandled actions and when parsing yields null. The helper's context
				// must be an Activity for this cast.
				AdsRouter.getInstance().handleAdClick((Activity) this.handler.context,
						map, null);
			}catch(Exception e){
				Log.w("SecondMenuClickListener", "Failed to handle menu target", e);
			}
		}else {
			this.handler.listener.handleAction("close");
		}
	}
}
