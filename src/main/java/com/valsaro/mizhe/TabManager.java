/*
 * Adapts a list of tab entries to a ViewPager and keeps the pager and the ActionBar tabs in step.
 * Each page is the fragment already stored in its tab entry, and the page count is the size of
 * that list. A swipe selects the matching ActionBar tab and records the position, while a tab
 * selection moves the pager to that tab's position. Paging is switched back on when scrolling
 * settles, and a page change also makes HomeActivity rebuild its options menu.
 */
package com.valsaro.mizhe;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.ViewGroup;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.ActionBar.Tab;
import com.actionbarsherlock.app.ActionBar.TabListener;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.views.CustomViewPager;

import java.util.ArrayList;

public class TabManager extends FragmentStatePagerAdapter implements
		OnPageChangeListener, TabListener {
	private CustomViewPager viewPager;
	private ActionBar actionBar;
	private ArrayList<TabInfo> tabs;
	private Activity activity;
	private TabSelection selectedTab;
	private int mPosition;

	@Override
	public Fragment getItem(int position) {
		// Pages are not built on demand: the fragment held by the tab entry at this index is
		// handed back as is.
		return tabs.get(position).fragment;
	}

	@Override
	public int getCount() {
		return tabs.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);

		// After the adapter's own handling, the fragment is also removed through its own
		// FragmentManager in a separate transaction that is committed at once.
		FragmentTransaction trans = ((Fragment) object).getFragmentManager()
				.beginTransaction();
		trans.remove((Fragment) object);
		trans.commit();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Selecting the ActionBar tab at the same index keeps the tab strip on the page that was
		// swiped to.
		actionBar.selectTab(actionBar.getTabAt(position));
		mPosition = position;
		// Only a HomeActivity host gets its options menu invalidated, so its menu can change per
		// page.
		if (activity instanceof HomeActivity) {
			((HomeActivity) activity).invalidateOptionsMenu();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Paging is re-enabled only once the pager has come to rest, not during dragging or
		// settling.
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			viewPager.setPagingEnabled(true);
		}
	}

	@Override
	public void onTabSelected(Tab tab, FragmentTransaction ft) {
		// While no pager is attached, a tab selection has no effect.
		if (viewPager != null)
			viewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(Tab tab, FragmentTransaction ft) {
		if (selectedTab != null) {
		}
	}

	@Override
	public void onTabReselected(Tab tab, FragmentTransaction ft) {
		if (selectedTab != null) {
		}
	}

	protected TabManager() {
		super(null);
	}

}
