/*
 * Shows brand coupons in three swipeable pages, with a PagerSlidingTabStrip above the ViewPager.
 * The pager adapter creates one BrandCouponFragment per position, passes the position as its
 * "status" argument and supplies the tab titles. Page changes reach BrandCouponPageChangeListener
 * through the strip.
 */
package com.valsaro.mizhe.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fragment.BrandCouponFragment;

/**
 * 品牌红包：可使用、已使用、已过期三页
 */
public class BrandCouponActivity extends BaseSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_coupon);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setTitle(R.string.brand_coupon_title);

        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_coupon);
        PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_indicator);
        viewPager.setAdapter(new BrandCouponPagerAdapter(getSupportFragmentManager()));
        tabStrip.setViewPager(viewPager);
        tabStrip.setTextColor(getResources().getColor(R.color.text_main_33));
        tabStrip.setTabTextColorSelected(getResources().getColor(R.color.bg_red));
        tabStrip.setShouldExpand(true);
        // setViewPager makes the strip the pager's own page listener, so any other page listener
        // is registered on the strip, which passes the events on.
        tabStrip.setOnPageChangeListener(new BrandCouponPageChangeListener(this));
        viewPager.setCurrentItem(0);
    }

    /**
     * FragmentPagerAdapter keeps the fragments it created in the fragment manager, so getItem runs
     * only for a position that has no fragment yet.
     */
    private final class BrandCouponPagerAdapter extends FragmentPagerAdapter {
        BrandCouponPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The status sent with the coupon request is the tab position: 0 usable, 1 used, 2 expired.
            Fragment fragment = new BrandCouponFragment();
            Bundle args = new Bundle();
            args.putInt("status", position);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0)
                return "可使用";
            if (position == 1)
                return "已使用";
            // Any position other than 0 or 1 gets the third title; getCount limits positions to 0
            // through 2.
            return "已过期";
        }
    }
}
