/*
 * Shows the user's cash coupons in three swipeable tabs (unused, used, expired). onCreate connects
 * a ViewPager to CouponPagerAdapter and a PagerSlidingTabStrip, styled with no underline or
 * divider, red selected text and the app font. Each page is a CashCouponFragment that receives its
 * tab position as the "fragmenttype" argument. The options menu holds one always-visible action,
 * which opens the coupon rules page in WebViewActivity.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.astuetz.PagerSlidingTabStrip;
import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fragment.CashCouponFragment;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.FontManager;

/**
 * 代金券页面
 * 
 */
@AnalyticsPage
public class CashCouponActivity extends BaseSwipeBackActivity {

	private ViewPager viewPager;
	private PagerSlidingTabStrip tabStrip;
	private CouponPagerAdapter pagerAdapter;

	/**
	 * getCount returns this value, but getPageTitle only maps positions 0 and 1 explicitly and
	 * gives every other position the expired label; raising the count without extending the titles
	 * would repeat "已过期".
	 */
	private int tabCount = 3;
	
	int selectedTab = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cash_coupon);
		
		mActionBar.setTitle(R.string.title_activity_cash_coupon);
		
		viewPager = (ViewPager) findViewById(R.id.vp_coupon);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_indicator);
		pagerAdapter = new CouponPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		tabStrip.setUnderlineHeight(0);
		tabStrip.setDividerColor(0);
		tabStrip.setViewPager(viewPager);
		tabStrip.setTabTextColorSelected(getResources().getColor(R.color.bg_red));
		tabStrip.setTextColor(getResources().getColor(R.color.text_main_33));
		tabStrip.setTypeface(FontManager.getTypeface(), Typeface.NORMAL);
		// The strip is given the activity's listener directly; this works here because the field
		// initializer has already built it before onCreate runs.
		tabStrip.pageChangeListener = pageChangeListener;
		tabStrip.setShouldExpand(true);
		viewPager.setCurrentItem(0);
	}

	/**
	 * Instance initializers run at construction, before onCreate, so this listener already exists
	 * when onCreate hands it to the tab strip.
	 */
	ViewPager.OnPageChangeListener pageChangeListener = new CashCouponPageChangeListener(this);

	private final class CouponPagerAdapter extends FragmentPagerAdapter {
		public CouponPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final Fragment getItem(int position) {
			// Checks first for a fragment that the FragmentManager already holds under the pager's
			// tag for this position, e.g. after the activity is recreated, so the restored
			// instance is reused; only when none exists is a new fragment built with position 0, 1
			// or 2 as its type.
			Fragment fragment = getSupportFragmentManager().findFragmentByTag(com.valsaro.mizhe.utils.MizheUtils.getFragmentTag(R.id.vp_coupon, (long) position));
			if (fragment == null) {
				fragment = new CashCouponFragment();
				Bundle args = new Bundle();
				args.putInt("fragmenttype", position);
				fragment.setArguments(args);
			}
			return fragment;
		}

		@Override
		public final int getCount() {
			return tabCount;
		}

		@Override
		public final CharSequence getPageTitle(int position) {
			if(position == 0)
				return "未使用";
			if(position == 1)
				return "已使用";
			return "已过期";
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Clearing first keeps a rebuilt menu from collecting duplicate items; Menu.FIRST is the
		// id that onOptionsItemSelected matches.
		menu.clear();
		menu.add(0, Menu.FIRST, Menu.NONE, "使用规则").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == Menu.FIRST) {
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("url", "http://h5.m.shop.example/app/coupon.html");
			intent.putExtra("title", getString(R.string.ic_actionbar_menu_use_rules));
			intent.putExtra("display_share", false);
			// Returning true marks the rules item as handled; any other item falls through to the
			// base class.
			ActivityNavigator.startActivityWithSlide(this, intent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
