/*
 * Hosts the limited-time sale screen. After the ad-URI parameters are applied, it builds one
 * bottom tab per configured TuanTab and shows PalmSeckillFragment first. Every tab view carries
 * its TuanTab as its tag and shares one TabClickListener. That listener reads tabContainer,
 * fragmentSwitcher, params and selectedTab from this activity to swap fragments. handleAdsUriData
 * copies an id from the URI into the intent, and onCreate later reads it as the tuan_id argument.
 */
package com.valsaro.mizhe.module.limittuan;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.mizhe.FragmentNavigator;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseSwipeBackActivity;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.model.TuanTab;
import com.valsaro.mizhe.module.limittuan.fragment.PalmSeckillFragment;

import java.util.List;

@AnalyticsPage(value = "限量秒杀")
public class PalmSeckillActivity extends BaseSwipeBackActivity {
	LinearLayout tabContainer;
	FragmentNavigator fragmentSwitcher;
	Bundle params;
	int selectedTab;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All setup is skipped when initParamsFromAdsUri returns false, which leaves no content
		// view and every field except tabClickListener null.
		if (initParamsFromAdsUri()) {
			useToolBarHelper(false);
			setContentView(R.layout.activity_palm_seckill);
			tabContainer = (LinearLayout) findViewById(R.id.tuan_bottom_layout);
			List<TuanTab> tabs = ConfigManager.getSharedInstance().getTuanBottomTabs();
			// The bar is shown only for two or more tabs; with one tab or none it is hidden and no
			// tab views are built.
			if (tabs != null && tabs.size() > 1) {
				tabContainer.setVisibility(View.VISIBLE);
				for (TuanTab tab : tabs) {
					// Any tab text containing this phrase is replaced with the fixed label before
					// it is shown.
					if (tab.desc.contains("精选组团")) {
						tab.desc = "精选拼团";
					}
					LinearLayout tabItem = (LinearLayout) getLayoutInflater().inflate(R.layout.tuan_bottom_tab, tabContainer, false);
					((TextView)tabItem.findViewById(R.id.text)).setText(tab.desc);
					// Icons load asynchronously; TabIconLoader installs a selected/unselected
					// drawable only after both bitmaps arrive.
					new TabIconLoader(tabItem, tab.img, tab.selected_img, this).loadImages();
					tabItem.setOnClickListener(tabClickListener);
					// TabClickListener reads this tag to decide which fragment to show, so a view
					// without it does nothing when tapped.
					tabItem.setTag(tab);
					tabContainer.addView(tabItem);
				}
			} else {
				tabContainer.setVisibility(View.GONE);
			}
			fragmentSwitcher = new FragmentNavigator(this);
			// params is shared with TabClickListener, which rewrites analyse_target on it for
			// later switches, so the tuan_id set here reaches every non-web tab.
			params = new Bundle();
			params.putString("tuan_id", getIntent().getStringExtra("tuan_id"));
			params.putString("analyse_target", "limit_shopping");
			fragmentSwitcher.switchToFragment(PalmSeckillFragment.class.getName(), params);
			// Marks the first tab as selected to match the initial fragment, while selectedTab
			// keeps its default of 0.
			if (tabContainer.getChildCount() > 0) {
				tabContainer.getChildAt(0).setSelected(true);
			}
		}
	}

	@Override
	protected boolean handleAdsUriData(Uri data) {
		// Only item_hot URIs are read; any other host leaves the intent unchanged, and true is
		// returned in every case.
		if (TextUtils.equals(data.getHost(), "item_hot")) {
			String id = data.getQueryParameter("tuan_id");
			// Falls back to the desc parameter when tuan_id is missing or empty; for example,
			// ?desc=42 stores 42 as the tuan_id extra.
			if (TextUtils.isEmpty(id)) {
				id = data.getQueryParameter("desc");
			}
			if (!TextUtils.isEmpty(id)) {
				getIntent().putExtra("tuan_id", id);
			}
		}
		return true;
	}

	private View.OnClickListener tabClickListener = new TabClickListener(this);
}
