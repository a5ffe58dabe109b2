/*
 * Hosts the ten-yuan shop screen: a top bar with a title and search icon, a tab strip, and a view
 * pager with one product list fragment per configured tab. onCreateView loads the tab list from
 * ConfigManager into tabs and then builds TenShopViewPageAdapter over the child fragment manager,
 * so page titles, page fragments and the page count all read that same list. Each page fragment
 * receives its category, API URL and description as arguments, plus a reference back to this
 * fragment. The refresh and top bar click callbacks do nothing.
 */
package com.valsaro.mizhe.module.tenshop.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.valsaro.minebex.analyse.BaseFragmentAdapter;
import com.valsaro.minebex.analyse.PageLifecycleListener;
import com.valsaro.minebex.analyse.TabAnalyseListener;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.fragment.BaseFragment;
import com.valsaro.mizhe.model.TenShopTab;
import com.valsaro.mizhe.utils.FontManager;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.views.SimpleTopBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @desc 十元店首页
 */
@AnalyticsPage(name = "10元店")
public class TenShopFrameFragment extends BaseFragment implements HomeActivity.Refreshable {

    private SimpleTopBar topBar;
    private ViewPagerAnalyzer viewPager;
    private PagerSlidingTabStrip tabStrip;
    private FrameLayout backTopLayout;
    protected LinearLayout backTopNumLayout;
    protected CustomImageView backTopIcon;
    protected TextView topNum;
    protected TextView bottomNum;
    private TenShopViewPageAdapter pageAdapter;
    /**
     * Shared with the page adapter and refilled on each onCreateView, so a pager position indexes
     * the tab order from the current config.
     */
    private List<TenShopTab> tabs = new ArrayList<>();

    protected class TenShopViewPageAdapter extends BaseFragmentAdapter {

        public TenShopViewPageAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).mDesc;
        }

        @Override
        public Fragment getItem(int position) {

            // Reuses a page fragment already registered in the child manager under the tag built
            // from the pager id and position. A new fragment is built only when none is found.
            Fragment f = getChildFragmentManager().findFragmentByTag(MizheUtils.getFragmentTag(R.id.vp_limit_frame, position));
            if (f == null) {
                TenshopHomeFragment fragment = new TenshopHomeFragment();
                // The tab title is passed to the page directly, and again in its arguments under
                // desc.
                fragment.setTab((String) getPageTitle(position));
                Bundle bundle = new Bundle();
                bundle.putString("cat", tabs.get(position).mCat);
                bundle.putString("api_url", tabs.get(position).mApiUrl);
                bundle.putString("desc", tabs.get(position).mDesc);
                // The page reads these three keys in its onCreate, so arguments must be set before
                // the fragment is added.
                fragment.setArguments(bundle);
                fragment.setParentFragment(TenShopFrameFragment.this);
                f = fragment;
            }
            return f;

        }

        @Override
        public int getCount() {
            // Returns zero pages when the list is null or empty.
            return tabs == null ? 0 : tabs.size();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tenshop_frame_fragment_layout, container, false);
        // Clearing first stops the tabs from doubling when the view is created again for the same
        // fragment instance.
        tabs.clear();
        tabs.addAll(ConfigManager.getSharedInstance().getTenShopTabs());
        viewPager = (ViewPagerAnalyzer) view.findViewById(R.id.vp_limit_frame);
        viewPager.setThisViewPageAdapterBeforePageReady(true);
        pageAdapter = new TenShopViewPageAdapter(getChildFragmentManager());
        viewPager.setAdapter(pageAdapter);
        viewPager.setThisViewPageAdapterBeforePageReady(true);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.limit_tab);
        tabStrip.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.text_main_33));
        tabStrip.setTabTextColorSelected(MizheApplication.getApp().getResources().getColor(R.color.fight_main_color));
        tabStrip.setAllCaps(false);
        // An underline height of 0 and a divider colour of 0 (fully transparent) leave only the
        // text colours to mark the selected tab.
        tabStrip.setUnderlineHeight(0);
        tabStrip.setDividerColor(0);
        // The strip is bound after the pager has its adapter, so it can read the page titles and
        // count.
        tabStrip.setViewPager(viewPager);
        tabStrip.setTypeface(FontManager.getTypeface(), Typeface.NORMAL);
        backTopLayout = (FrameLayout) view.findViewById(R.id.img_back_top);
        backTopNumLayout = (LinearLayout) view.findViewById(R.id.img_back_top_num);
        backTopIcon = (CustomImageView) view.findViewById(R.id.img_back_top_icon);
        backTopNumLayout = (LinearLayout) view.findViewById(R.id.img_back_top_num);
        topNum = (TextView) view.findViewById(R.id.top_num);
        bottomNum = (TextView) view.findViewById(R.id.botton_num);
        topBar = (SimpleTopBar) view.findViewById(R.id.top_bar);
        initTopBar(topBar);
        return view;
    }

    private void initTopBar(SimpleTopBar topBar) {
        // Without an attached activity the custom view cannot be inflated, so the top bar is left
        // untouched.
        if (getActivity() == null)
            return;
        topBar.reset();
        topBar.setBackgroundResource(R.color.white);
        View customView = LayoutInflater.from(getActivity()).inflate(R.layout.tenshop_layout_home_top_bar, null);
        customView.findViewById(R.id.tv_tenshop_title).setVisibility(View.VISIBLE);
        ((TextView) customView.findViewById(R.id.tv_tenshop_title)).setText("10元店");
        View searchbt = customView.findViewById(R.id.iv_search);
        searchbt.setVisibility(View.VISIBLE);
        // The search icon gets the listener that opens category selection and logs the click.
        searchbt.setOnClickListener(new CateSearchClickListener(this));
        topBar.setCustomEnabled(true);
        topBar.setCustomView(customView);
    }

    @Override
    public List<PageLifecycleListener> getPageListener() {
        // Uses the viewPager field as it is when this is called; before onCreateView it is still
        // null.
        return Arrays.asList(new PageLifecycleListener[]{new TabAnalyseListener(viewPager)});
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onTopBarClick(View view) {

    }

    @Override
    public final void refresh() {

    }
}
