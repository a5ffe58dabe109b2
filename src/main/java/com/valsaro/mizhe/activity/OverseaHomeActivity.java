/*
 * Shows the overseas tabs from ConfigManager as pages of a ViewPager, each page an
 * OverseaTodayFragment that loads its tab's api_url. The tabs array is filled once in onCreate
 * before the adapter is attached, because getCount, getItem and getPageTitle all read it. The
 * page-change listener records the selected index and, while a swipe settles, scrolls that page's
 * view back to its origin.
 */
package com.valsaro.mizhe.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.fragment.OverseaTodayFragment;
import com.valsaro.mizhe.model.MartShowTab;
import com.valsaro.mizhe.utils.MizheUtils;

/**
 * OverseaHomeActivity.java 海外精选活动的活动页
 *
 */
public class OverseaHomeActivity extends BaseSwipeBackActivity {
	private ViewPager viewPager;
	private OverseaTodayPagerAdapter pagerAdapter;
	int currentIndex = 0;
	/**
	 * Starts as an empty array so toArray knows the element type. toArray returns a new array
	 * sized to the list whenever the list is longer, so the page count equals the number of
	 * configured tabs.
	 */
	private MartShowTab[] tabs = new MartShowTab[]{};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oversea);
		if (mActionBar != null) {
			mActionBar.setDisplayShowHomeEnabled(false);
			mActionBar.setDisplayHomeAsUpEnabled(true);
			mActionBar.setDisplayShowCustomEnabled(true);
			
			View customNav = LayoutInflater.from(this).inflate(R.layout.item_oversea_home_header, null);
			android.support.v7.app.ActionBar.LayoutParams layout = new android.support.v7.app.ActionBar.LayoutParams(android.support.v7.app.ActionBar.LayoutParams.MATCH_PARENT, android.support.v7.app.ActionBar.LayoutParams.MATCH_PARENT);
			mActionBar.setCustomView(customNav, layout);
	    }
		viewPager = (ViewPager) findViewById(R.id.vp_tuan);
		tabs = ConfigManager.getSharedInstance().getOverseTabs().toArray(tabs);
		pagerAdapter = new OverseaTodayPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);

	}

	private final class OverseaTodayPagerAdapter extends FragmentPagerAdapter {
		
		public OverseaTodayPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final Fragment getItem(int position) {
			// Reuses a fragment the FragmentManager already holds under this position's tag. A new
			// fragment carrying the tab's url is built only when none is found.
			Fragment fragment = getSupportFragmentManager().findFragmentByTag(
					MizheUtils.getFragmentTag(R.id.vp_tuan, position));
			if (fragment == null) {
				OverseaTodayFragment todayFragment = new OverseaTodayFragment();
				fragment = todayFragment;
				Bundle data = new Bundle();
				data.putString("url",tabs[position].api_url);
				todayFragment.setArguments(data);
			}
			return fragment;
		}

		@Override
		public final int getCount() {
				return tabs.length;
		}

		@Override
		public final CharSequence getPageTitle(int position) {
				return tabs[position].desc;
		}
	}

	private ViewPager.OnPageChangeListener pageChangeListener = 
			new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int p) {
			// Acts only in the settling state, the one state that is neither dragging nor idle. It
			// rebuilds the "android:switcher:<pager id>:<index>" tag that FragmentPagerAdapter
			// gives its fragments, then scrolls the view of the page at currentIndex back to (0,
			// 0).
			if (p != ViewPager.SCROLL_STATE_DRAGGING
					&& p != ViewPager.SCROLL_STATE_IDLE) {
				StringBuilder tag = new StringBuilder();
				tag.append("android:switcher:").append(R.id.vp_tuan)
						.append(":").append(currentIndex);
				Fragment fragment = getSupportFragmentManager().findFragmentByTag(
						tag.toString());
				if (fragment != null && fragment.getView() != null) {
					fragment.getView().scrollTo(0, 0);
				}
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Recorded for the settling handler above.
			currentIndex = position;
		}
	};
}
