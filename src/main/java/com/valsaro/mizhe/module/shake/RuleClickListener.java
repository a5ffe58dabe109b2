/*
 * Opens the configured shake help page in WebViewActivity when the rules text is clicked.
 */
package com.valsaro.mizhe.module.shake;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.valsaro.mizhe.activity.WebViewActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class RuleClickListener implements View.OnClickListener{
	final ShakeActivity owner;
	RuleClickListener(ShakeActivity activity){
		owner = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// The URL is read again at click time, so if it has become empty the click does nothing.
		if (!TextUtils.isEmpty(owner.appConfig.getShakeHelpUrl())) {
			Intent intent = new Intent(owner, WebViewActivity.class);
			intent.putExtra("url", owner.appConfig.getShakeHelpUrl());
			ActivityNavigator.startActivityHold(owner, intent);
		}
	}
}
