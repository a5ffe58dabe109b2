/*
 * Hosts the favourites screen: a two-page ViewPager of products and brands, a tab strip placed in
 * the action bar, a shared delete button and one Edit/Cancel menu item. The screen is built only
 * when initParamsFromAdsUri passes, and a deep link's data parameter can open the brand page.
 * currentTab picks which fragment the menu, the Edit item and the back key act on. Pages are found
 * by their fragment tag before new ones are created, so the activity and the pager act on the same
 * fragment.
 */
package com.valsaro.mizhe.module.collection;

import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseSwipeBackActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.MizheUtils;

@AnalyticsPage(pageName = "我的收藏")
public class CollectionMiBeiActivity extends BaseSwipeBackActivity {
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private TextView deleteButton;

    CollectionPagerAdapter pagerAdapter;
    /**
     * 0 means the product page and 1 the brand page; any other value leaves the menu empty and the
     * back key unhandled here.
     */
    int currentTab = 0;

    ViewPager.OnPageChangeListener pageChangeListener = new ActivityPageChangeListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this returns false, no layout is set and none of the fields below are assigned.
        if (initParamsFromAdsUri()) {
            setContentView(R.layout.activity_collection);

            if (mActionBar != null) {
                mActionBar.setDisplayShowCustomEnabled(true);
                View customView = this.getLayoutInflater().inflate(R.layout.item_collection_pagersliding, null);
                // The tab strip lives in a custom action-bar view rather than in the activity
                // layout.
                android.support.v7.app.ActionBar.LayoutParams customViewLayout = new android.support.v7.app.ActionBar.LayoutParams((byte) 0);
                tabStrip = (PagerSlidingTabStrip) customView.findViewById(R.id.tab_indicator);
                mActionBar.setCustomView(customView, customViewLayout);
            }
            viewPager = (ViewPager) findViewById(R.id.vp_taobao);
            deleteButton = (TextView) findViewById(R.id.tv_delete);
            pagerAdapter = new CollectionPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            tabStrip.setViewPager(viewPager);
            tabStrip.setTabTextColorSelected(MizheApplication.getApp().getResources().getColor(R.color.text_main_33));
            tabStrip.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.text_main_99));
            tabStrip.setTypeface(null, Typeface.NORMAL);
            // The tab strip's listener field is assigned directly, so page changes reach
            // pageChangeListener.
            tabStrip.pageChangeListener = pageChangeListener;
            tabStrip.setShouldExpand(true);
            deleteButton.setOnClickListener(new ActivityRefreshClickListener(this));
            // The start page comes from the 'type' extra, 0 when absent, which handleAdsUriData
            // may have set to 1.
            currentTab = getIntent().getIntExtra("type", 0);
            viewPager.setCurrentItem(currentTab);
        }
    }

    @Override
    protected boolean handleAdsUriData(Uri jumpUriData) {
        // The query is read only when checkLoginOrRedirect returns false. For example, data=brand
        // sets type to 1; a missing or empty value becomes "product" and leaves type unset, so the
        // product page opens.
        if (!ActivityNavigator.checkLoginOrRedirect(this)) {
            String type = jumpUriData.getQueryParameter("data");
            type = TextUtils.isEmpty(type) ? "product" : type;
            if (TextUtils.equals(type, "brand"))
                getIntent().putExtra("type", 1);
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is rebuilt from scratch each time, with a single item of id 1 titled by the
        // page's edit state, and the delete button's visibility is set to match.
        menu.clear();
        if (currentTab == 0) {
            if (((CollectionMBProductFragment) pagerAdapter.getItem(currentTab)).isEditing()) {
                deleteButton.setVisibility(View.VISIBLE);
                menu.add(Menu.NONE, 1, Menu.NONE, "取消").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            } else {
                deleteButton.setVisibility(View.GONE);
                menu.add(Menu.NONE, 1, Menu.NONE, "编辑").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        } else if (currentTab == 1) {
            if (((CollectionMBBrandFragment) pagerAdapter.getItem(currentTab)).isEditing()) {
                deleteButton.setVisibility(View.VISIBLE);
                menu.add(Menu.NONE, 1, Menu.NONE, "取消").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            } else {
                deleteButton.setVisibility(View.GONE);
                menu.add(Menu.NONE, 1, Menu.NONE, "编辑").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment currentFragment = pagerAdapter.getItem(currentTab);
        switch (item.getItemId()) {
            case 1:
                if (currentFragment instanceof CollectionMBProductFragment) {
                    // A page with no favourites never enters edit mode; the tap is passed to
                    // super.
                    if (((CollectionMBProductFragment) currentFragment).items.isEmpty()) {
                        return super.onOptionsItemSelected(item);
                    }
                    if (((CollectionMBProductFragment) currentFragment).isEditing()) {
                        ((CollectionMBProductFragment) currentFragment).exitEdit();
                        deleteButton.setVisibility(View.GONE);
                    } else {
                        ((CollectionMBProductFragment) currentFragment).startEdit();
                        deleteButton.setVisibility(View.VISIBLE);
                    }
                } else if (currentFragment instanceof CollectionMBBrandFragment) {
                    if (((CollectionMBBrandFragment) currentFragment).allShows.isEmpty())
                        return super.onOptionsItemSelected(item);
                    if (((CollectionMBBrandFragment) currentFragment).isEditing()) {
                        ((CollectionMBBrandFragment) currentFragment).finishEdit();
                        deleteButton.setVisibility(View.GONE);
                    } else {
                        ((CollectionMBBrandFragment) currentFragment).startEdit();
                        deleteButton.setVisibility(View.VISIBLE);
                    }
                }
                // After edit mode is toggled and the menu rebuilt, case 1 falls into default and
                // returns super's result.
                invalidateOptionsMenu();
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key, an open panel on the current page is closed first and the event is
        // consumed.
        if (currentTab == 0) {
            // On the product page, a back press with the tab panel open closes the panel instead
            // of leaving the screen.
            CollectionMBProductFragment fragment = (CollectionMBProductFragment) pagerAdapter.getItem(currentTab);
            if (keyCode == KeyEvent.KEYCODE_BACK && fragment.isTypeLayoutShown()) {
                fragment.toggleTypeLayout();
                return true;
            }
        } else if (currentTab == 1) {
            CollectionMBBrandFragment fragment = (CollectionMBBrandFragment) pagerAdapter.getItem(currentTab);
            if (keyCode == KeyEvent.KEYCODE_BACK && fragment.isFilterVisible()) {
                fragment.toggleFilter();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    final class CollectionPagerAdapter extends FragmentPagerAdapter {

        public CollectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return position == 0 ? "商品" : "品牌";
        }

        @Override
        public final Fragment getItem(int position) {
            // The activity calls getItem directly, so an existing fragment is returned by its tag
            // and a new one is made only when none is attached.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(MizheUtils.getFragmentTag(R.id.vp_taobao, position));
            if (fragment == null) {
                if (position == 0) {
                    fragment = new CollectionMBProductFragment();
                } else {
                    fragment = new CollectionMBBrandFragment();
                }
            }
            return fragment;
        }

        @Override
        public final int getCount() {
            // The count of 2 must match the position checks in getPageTitle and getItem, where any
            // position other than 0 gives the brand page.
            return 2;
        }

    }
}
