/*
 * Hosts the 9.9 free-shipping section: a custom top bar above swipeable tabs, one per FreeShipTab
 * from ConfigManager. TuanPageAdapter reads the tab list once when it is constructed. For each
 * position it returns a NineFreeShipTabNewFragment that receives the tab's api_url under "api_url"
 * and the tab's desc as its tab name. The pager, a ViewPagerAnalyzer, is bound to a
 * PagerSlidingTabStrip, and page changes go to a NineFreeShipPageListener made with this fragment.
 * onResult lets a string callback switch to a tab by index, while refresh and onTopBarClick do
 * nothing.
 */
package com.valsaro.mizhe.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.valsaro.minebex.analyse.BaseFragmentAdapter;
import com.valsaro.minebex.analyse.PageLifecycleListener;
import com.valsaro.minebex.analyse.TabAnalyseListener;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.annotation.FieldAnnotation;
import com.valsaro.mizhe.callback.StringCallback;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.model.FreeShipTab;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.views.SimpleTopBar;

import java.util.Arrays;
import java.util.List;

@AnalyticsPage(value = "9.9包邮")
public class NineFreeShipFragment extends BaseFragment implements HomeActivity.Refreshable, StringCallback {

    @FieldAnnotation
    private ViewPagerAnalyzer viewPagerAnalyzer;
    @FieldAnnotation
    TuanPageAdapter tuanPageAdapter;
    @FieldAnnotation
    private PagerSlidingTabStrip tabStrip;
    @FieldAnnotation
    private SimpleTopBar topBar;

    int currentTab = 0;
    protected boolean selected;

    @Override
    public List<PageLifecycleListener> getPageListener() {
        // Wraps the pager field as onCreateView set it, so this list must be built after the view
        // exists or the listener receives null.
        return Arrays.<PageLifecycleListener> asList(new TabAnalyseListener(viewPagerAnalyzer));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_nine_free_ship, container, false);
        topBar = (SimpleTopBar) mFragmentView.findViewById(R.id.top_bar);
        viewPagerAnalyzer = (ViewPagerAnalyzer) findViewById(R.id.vp_tuan);
        tuanPageAdapter = new TuanPageAdapter(getChildFragmentManager());
        viewPagerAnalyzer.setThisViewPageAdapterBeforePageReady(true);
        viewPagerAnalyzer.setAdapter(tuanPageAdapter);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_tabs);
        // The selected tab's text uses the main color and the other tabs use text_main_33.
        tabStrip.setTabTextColorSelected(MizheApplication.getApp().getResources().getColor(R.color.mizhe_main_color));
        tabStrip.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.text_main_33));
        // The strip is bound after the pager has its adapter, so it can read the tab count and
        // titles through getPageTitle.
        tabStrip.setViewPager(viewPagerAnalyzer);
        // The listener is assigned straight to the strip's field. It was already created by the
        // field initializer at construction time, so it is non-null here.
        tabStrip.pageChangeListener = pageChangeListener;
        setupTopBar(topBar);
        return mFragmentView;
    }

    protected class TuanPageAdapter extends BaseFragmentAdapter {

        List<FreeShipTab> tabs;

        public TuanPageAdapter(FragmentManager fm) {
            super(fm);
            // The tab list is read once, and getCount, getPageTitle and getItem all index into it.
            // Config changes made later are not seen by this adapter instance.
            tabs = ConfigManager.getSharedInstance().getFreeShipTabs();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).desc;
        }

        @Override
        public Fragment getItem(int position) {
            // An existing page is reused if the activity's fragment manager holds one under the
            // tag built from the pager id and position; only otherwise is a new page created.
            Fragment f = getActivity().getSupportFragmentManager().findFragmentByTag(
                    MizheUtils.getFragmentTag(R.id.vp_tuan, position));
            if (f == null) {
                NineFreeShipTabNewFragment freeShipTabFragment = new NineFreeShipTabNewFragment();
                Bundle bundle = new Bundle();
                bundle.putString("api_url", tabs.get(position).api_url);
                freeShipTabFragment.setArguments(bundle);
                // The tab name is the tab's desc, which getPageTitle returns as a CharSequence and
                // which is cast back to String here.
                freeShipTabFragment.setTab((String) getPageTitle(position));
                f = freeShipTabFragment;
            }
            return f;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }
    }

    protected ViewPager.OnPageChangeListener pageChangeListener = new NineFreeShipPageListener(this);

    void setupTopBar(SimpleTopBar topBar) {
        topBar.reset();
        topBar.setBarColor("#f9f9f9");
        // The shared header layout is reused with its tip and center logo hidden, leaving only the
        // title text and a back button.
        View titleView = LayoutInflater.from(getActivity()).inflate(R.layout.item_header_common, null);
        titleView.findViewById(R.id.tv_tip).setVisibility(View.GONE);
        titleView.findViewById(R.id.iv_centen_logo).setVisibility(View.GONE);
        titleView.findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
        ((TextView) titleView.findViewById(R.id.tv_title)).setText("9.9包邮");
        View backButton = titleView.findViewById(R.id.iv_btn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new NineFreeShipBackListener(this));
        topBar.showCustomTitle(true);
        topBar.setCustomTitleView(titleView);
    }

    @Override
    public final void refresh() {
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onTopBarClick(View headerView) {
    }

    @Override
    public final void onResult(String obj) {
        // An empty string, or a call made before onCreateView has set the pager, is ignored.
        // Otherwise the string is read as a tab index, so "2" selects the third tab, and a
        // non-numeric string makes Integer.valueOf throw.
        if (!TextUtils.isEmpty(obj) && viewPagerAnalyzer != null) {
            viewPagerAnalyzer.setCurrentItem(Integer.valueOf(obj));
        }
    }
}
