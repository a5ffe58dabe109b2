/*
 * Handles taps on the bottom tabs of PalmSeckillActivity, choosing a fragment from the tapped
 * view's TuanTab type. The activity's selectedTab records the current tab as 0, 1, 2 or 3 for
 * tuan_limit, tuan_last, webview and pintuan. The three list tabs switch fragments only when that
 * value differs. After a recognized type, every tab is deselected and the tapped one is selected.
 */
package com.valsaro.mizhe.module.limittuan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valsaro.mizhe.fragment.LastSecKillFragment;
import com.valsaro.mizhe.fragment.WebViewFragment;
import com.valsaro.mizhe.model.TuanTab;
import com.valsaro.mizhe.module.limittuan.fragment.PalmSeckillFragment;
import com.valsaro.mizhe.module.pintuan.fragment.LimitPinTuanFragment;

final class TabClickListener implements View.OnClickListener {
	final PalmSeckillActivity activity;

	TabClickListener(PalmSeckillActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		boolean handled = false;
		TuanTab tab = (TuanTab) v.getTag();
		// A missing tag, an empty type or an unknown type leaves handled false, so neither the
		// fragment nor the selection changes.
		if (tab != null && !TextUtils.isEmpty(tab.type)) {
			if (TextUtils.equals(tab.type, "tuan_limit")) {
				if (activity.selectedTab != 0) {
					// analyse_target is written into the activity's shared params bundle before
					// the switch, so the fragment receives it together with tuan_id.
					activity.params.putString("analyse_target", "limit_shopping");
					activity.fragmentSwitcher.switchToFragment(PalmSeckillFragment.class.getName(), activity.params);
				}
				activity.selectedTab = 0;
				handled = true;
			} else if (TextUtils.equals(tab.type, "tuan_last")) {
				if (activity.selectedTab != 1) {
					activity.params.putString("analyse_target", "final_buy");
					activity.fragmentSwitcher.switchToFragment(LastSecKillFragment.class.getName(), activity.params);
				}
				activity.selectedTab = 1;
				handled = true;
			} else if (TextUtils.equals(tab.type, "webview")) {
				// Web tabs get their own bundle and switch on every tap, with no selectedTab
				// check; the tag built from the description, URL and class name gives each
				// description and URL pair its own tag.
				Bundle bundle = new Bundle();
				bundle.putString("url", tab.data);
				bundle.putString("top_bar_title", tab.desc);
				bundle.putBoolean("is_show_top_bar", true);
				String tag = tab.desc + tab.data + WebViewFragment.class.getName();
				activity.fragmentSwitcher.switchToFragmentWithTag(WebViewFragment.class.getName(), bundle, tag);
				activity.selectedTab= 2;
				handled = true;
			} else if (TextUtils.equals(tab.type, "pintuan")) {
				if (activity.selectedTab != 3) {
					activity.params.putString("analyse_target", "user_group_items");
					activity.fragmentSwitcher.switchToFragment(LimitPinTuanFragment.class.getName(), activity.params);
				}
				activity.selectedTab = 3;
				handled = true;
			}
		}
		if (handled) {
			// Clearing every child before selecting v leaves exactly one tab selected, even when
			// the previous selection was another tab.
			int N = activity.tabContainer.getChildCount();
			for (int i = 0; i < N; i++) {
				//use View.isSelected() for StateListDrawable
				activity.tabContainer.getChildAt(i).setSelected(false);
			}
			v.setSelected(true);
		}
	}
}
