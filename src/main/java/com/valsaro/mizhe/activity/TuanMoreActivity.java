/*
 * Tabbed listing screen. onCreate lets initParamsFromAdsUri run first, and handleAdsUriData can
 * copy an ad URI's "target" and "data" into the "subject" and "cate" extras. The activity then
 * reads those extras and loads the tab list from ConfigManager's tenyuan tabs. It backs a
 * ViewPager with TuanMorePagerAdapter, which makes one TuanMoreFragment per tab from the tab's
 * category id and url plus the shared subject. CustomTabView shows the titles.
 */
package com.valsaro.mizhe.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.fragment.TuanMoreFragment;
import com.valsaro.mizhe.model.HomeTab;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.views.CustomTabView;

import java.util.ArrayList;
import java.util.List;

@AnalyticsPage("10元购")
public class TuanMoreActivity extends BaseSwipeBackActivity implements ViewPager.OnPageChangeListener {

    private CustomTabView tabView;
    private ViewPager viewPager;
    private TuanMorePagerAdapter pagerAdapter;
    private String subject;
    private String cate;

    /**
     * Owned by the activity and read by the adapter for both the page count and each page's
     * arguments.
     */
    private List<HomeTab> tabs = new ArrayList<HomeTab>();

    public TuanMoreActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When initParamsFromAdsUri reports false, onCreate returns before the layout, views or
        // adapter are set up.
        if (!initParamsFromAdsUri()) {
            return;
        }
        setContentView(R.layout.activity_all_tuan_detail);

        mApp = (MizheApplication) getApplication();
        // Read after initParamsFromAdsUri, so extras written into the intent during that step are
        // picked up.
        subject = getIntent().getStringExtra("subject");
        cate = getIntent().getStringExtra("cate");

        if (mActionBar == null)
            mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowCustomEnabled(true);
        tabView = (CustomTabView) findViewById(R.id.tab_view_activity);
        viewPager = (ViewPager) findViewById(R.id.vp_content);

        tabView.setOnPageChangeListener(this);
        // The list is cleared and refilled before the adapter is set, because getCount returns its
        // size; an empty config gives a pager with no pages.
        tabs.clear();
        tabs.addAll(ConfigManager.getInstance().getTenyuanTabs());

        mActionBar.setTitle("10元购");

        pagerAdapter = new TuanMorePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabView.setViewPager(viewPager);
    }

    @Override
    protected boolean handleAdsUriData(Uri data) {
        // Query parameters map to extras: "target" becomes "subject" and "data" becomes "cate". A
        // missing parameter gives a null extra, since getQueryParameter returns null.
        getIntent().putExtra("subject", data.getQueryParameter("target"));
        getIntent().putExtra("cate", data.getQueryParameter("data"));
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home/up closes the screen; super is still called afterwards for every item.
            case android.R.id.home:
                finish();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private final class TuanMorePagerAdapter extends FragmentPagerAdapter {
        TuanMorePagerAdapter(FragmentManager fm) {
            super(fm);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public final int getCount() {
            return tabs.size();
        }

        @Override
        public final Fragment getItem(int position) {
            String tag = MizheUtils.getFragmentTag(R.id.vp_content, position);
            // Reuses a fragment the FragmentManager already holds under the tag for the pager id
            // and position; only when none exists is a new one built.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment == null) {
                // Positions come from the pager and stay below tabs.size(), the count given to it.
                HomeTab tab = tabs.get(position);
                Bundle args = new Bundle();
                args.putString("cat", tab.mCatId);
                args.putString("url", tab.mUrl);
                // Every tab's fragment gets the same subject taken from the intent.
                args.putString("subject", subject);
                fragment = new TuanMoreFragment();
                fragment.setArguments(args);
            }
            return fragment;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            // Page 0 always shows a fixed title, whatever its tab's mTitle says; other pages use
            // their tab's title.
            return position == 0 ? "上新" : tabs.get(position).mTitle;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
