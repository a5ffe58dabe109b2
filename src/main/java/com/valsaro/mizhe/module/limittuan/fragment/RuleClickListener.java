/*
 * Opens the group rules page in a web view, with sharing turned off. The URL comes from
 * ConfigManager's group rule setting.
 */
package com.valsaro.mizhe.module.limittuan.fragment;

import android.content.Intent;
import android.view.View;

import com.valsaro.mizhe.activity.WebViewActivity;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class RuleClickListener implements View.OnClickListener {
	final LimitGroupFragment fragment;

	RuleClickListener(LimitGroupFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// The intent is built with the application object (mApp), while the slide transition is
		// started from the activity.
		Intent intent = new Intent(fragment.mApp, WebViewActivity.class);
		intent.putExtra("url", ConfigManager
				.getSharedInstance().getGroupRuleUrl());
		intent.putExtra("display_share", false);
		intent.putExtra("title", "规则说明");
		ActivityNavigator.startActivityWithSlide(fragment.getActivity(), intent);
	}
}
