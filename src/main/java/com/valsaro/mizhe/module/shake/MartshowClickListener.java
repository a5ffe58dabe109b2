/*
 * Opens the martshow info screen for the model's mShakeMartshow when the dialog image is clicked,
 * after logging a click event tagged "brand".
 */
package com.valsaro.mizhe.module.shake;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.valsaro.mizhe.model.MartshowInfo;
import com.valsaro.mizhe.model.ShakeModel;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.umeng.analytics.MobclickAgent;

final class MartshowClickListener implements View.OnClickListener{
	final ShakeDialogHelper handler;
	final Context context;
	final ShakeModel model;
	MartshowClickListener(ShakeDialogHelper handler,Context context,ShakeModel model){
		this.handler = handler;
		this.context = context;
		this.model = model;
	}

	@Override
	public final void onClick(View v) {
		MobclickAgent.onEvent(context, "kNativeShakeGoProClick", "brand");
		MartshowInfo info = new MartshowInfo();
		// The model is read at click time, so the martshow is whatever the model holds then. The
		// cast on the next line needs the helper's context to be an Activity.
		info.martShow = this.model.mShakeMartshow;
		ActivityNavigator.openMartShowInfo((Activity) handler.context, info);
	}
}
