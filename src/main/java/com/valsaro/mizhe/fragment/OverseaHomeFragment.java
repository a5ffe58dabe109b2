/*
 * Shows the overseas shopping section under a top bar, as a ViewPager with one
 * OverseaTodayFragment per MartShowTab from ConfigManager. onCreateView copies the configured tabs
 * into martTabs. The adapter reads martTabs for its page count, the page titles and each page's
 * "url" argument, and updateTabs re-reads the config and notifies the adapter. Page changes go to
 * an OverseaHomePageListener made with this fragment, and refresh and onTopBarClick change
 * nothing.
 */
package com.valsaro.mizhe.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.analyse.BaseFragmentAdapter;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.model.MartShowTab;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.views.SimpleTopBar;

public class OverseaHomeFragment extends BaseFragment implements HomeActivity.Refreshable {

    int currentPosition = 0;

    private ViewPager viewPager;

    private OverseaPagerAdapter pagerAdapter;

    SimpleTopBar topBar;

    /**
     * Starts as an empty array, so the adapter has zero pages until onCreateView fills it; it also
     * gives toArray its element type.
     */
    private MartShowTab[] martTabs = new MartShowTab[]{};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_oversea, container, false);
        topBar = (SimpleTopBar) mFragmentView.findViewById(R.id.top_bar);
        viewPager = (ViewPager) mFragmentView.findViewById(R.id.vp_tuan);

        // Because martTabs has length 0 here, List.toArray allocates a new array sized to the
        // config list, e.g. 3 tabs give a length-3 array.
        martTabs = ConfigManager.getSharedInstance().getOverseTabs().toArray(martTabs);
        pagerAdapter = new OverseaPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
        setupTopBar(topBar);
        return mFragmentView;
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new OverseaHomePageListener(this);

    public final void setupTopBar(SimpleTopBar topBar) {
        topBar.reset();
        topBar.showCustomTitle(false);
        topBar.setTitleVisible(true);
        topBar.setBackgroundResource(R.color.base_act_bg);
        topBar.setTitleColor(R.color.text_main_33);
        topBar.setTitle("海外购");
        // Once attached to an activity, the bar is reset a second time, after the title settings
        // above, and given a white color.
        if (getActivity() != null) {
            topBar.reset();
            topBar.setBarColor("#FFFFFF");
        }
    }

    /**
     * Re-reads the tabs from the config, as onCreateView does, and lets the pager rebuild its pages.
     */
    final void updateTabs() {
        martTabs = ConfigManager.getSharedInstance().getOverseTabs().toArray(new MartShowTab[0]);
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onTopBarClick(View headerView) {
        headerView.getId();
    }

    private final class OverseaPagerAdapter extends BaseFragmentAdapter {

        public OverseaPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return martTabs[position].desc;
        }

        @Override
        public final Fragment getItem(int position) {
            // Unlike the lookup in NineFreeShipFragment, this one searches the child fragment
            // manager, the same manager the adapter was built with, to reuse an existing page.
            Fragment f = getChildFragmentManager().findFragmentByTag(
                    MizheUtils.getFragmentTag(R.id.vp_tuan, position));
            if (f == null) {
                OverseaTodayFragment overseaTodayFragment = new OverseaTodayFragment();
                f = overseaTodayFragment;
                Bundle bundle = new Bundle();
                // Each page gets its tab's api_url under the key "url".
                bundle.putString("url", martTabs[position].api_url);
                overseaTodayFragment.setArguments(bundle);
            }
            return f;
        }

        @Override
        public final int getCount() {
            // One page per tab of the config.
            return martTabs.length;
        }
    }

    @Override
    public final void refresh() {
        // Returns early when the view has not been created yet, and otherwise does nothing more.
        if (mFragmentView == null) {
            return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
