/*
 * Next-day listing screen with three tabs. A ViewPager is fed by TomorrowPagerAdapter, and a
 * PagerSlidingTabStrip shows the page titles. onCreate sets up the action bar, adapter, page
 * listener and tab colours, then opens the page named by the "tab" intent extra. onPageSelected
 * keeps currentPage in step with the page shown.
 */
package com.valsaro.mizhe.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fragment.LimitBrandTuanTomorrowFragment;
import com.valsaro.mizhe.fragment.MartShowTomorrowFragment;
import com.valsaro.mizhe.fragment.TomorrowTuanFragment;
import com.valsaro.mizhe.utils.MizheUtils;

/**
 * 明日预告
 */
@AnalyticsPage("明日预告")
public class TomorrowActivity extends BaseSwipeBackActivity implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;

    private TomorrowPagerAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip;
    /**
     * Index of the selected page: it starts from the "tab" extra and is updated by onPageSelected.
     */
    private int currentPage;

    public TomorrowActivity() {
        // Boolean.FALSE unboxes to false, so this print never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tomorrow_home);
        // mActionBar comes from the base class and may still be null here, so it is fetched from
        // the support action bar.
        if (mActionBar == null)
            mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setTitle(R.string.tomorrow_notice);

        viewPager = (ViewPager) findViewById(R.id.vp_tomorrow);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tomorrow_title);
        pagerAdapter = new TomorrowPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        tabStrip.setViewPager(viewPager);
        // The activity is also given to the tab strip through its pageChangeListener field,
        // besides being set on the pager.
        tabStrip.pageChangeListener = this;
        tabStrip.setTabTextColorSelected(MizheApplication.getApp().getResources()
                .getColor(R.color.base_mizhe_color));
        tabStrip.setTextColor(MizheApplication.getApp().getResources()
                .getColor(R.color.text_main_66));

        tabStrip.setTypeface(null, Typeface.NORMAL);

        tabStrip.setShouldExpand(true);

        // A missing "tab" extra gives page 0. ViewPager.setCurrentItem clamps out-of-range values,
        // so 5 opens the last of the three pages.
        currentPage = getIntent().getIntExtra("tab", 0);
        viewPager.setCurrentItem(currentPage);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Serves a fixed set of three pages, reusing fragments the FragmentManager already holds.
     */
    private final class TomorrowPagerAdapter extends FragmentPagerAdapter {
        TomorrowPagerAdapter(FragmentManager fm) {
            super(fm);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public final int getCount() {
            // Must stay in step with the three cases in getItem and getPageTitle.
            return 3;
        }

        @Override
        public final Fragment getItem(int position) {
            String tag = MizheUtils.getFragmentTag(R.id.vp_tomorrow, position);
            // The tag is built from the pager id and position by MizheUtils.getFragmentTag; a new
            // fragment is made only when none is found under it.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment == null) {
                // Position 0 and 1 get their own fragments; every other position, which with a
                // count of 3 means position 2, gets TomorrowTuanFragment.
                if(position == 0){
                    fragment = new LimitBrandTuanTomorrowFragment();
                }else if (position == 1){
                    fragment = new MartShowTomorrowFragment();
                }else{
                    fragment = new TomorrowTuanFragment();
                }
            }
            return fragment;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            // Titles follow the same position order as the fragments chosen in getItem.
            return position == 0 ? "单品特卖" : position == 1 ? "品牌特卖" : "十元购";
        }
    }
}
