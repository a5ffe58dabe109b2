/*
 * Hosts the martshow tabs in a ViewPager with a tab strip. The tabs array is a snapshot of the tab
 * list from ConfigManager; onResume and refresh compare it with the current config and, when it
 * differs, replace it and call the adapter's notifyDataSetChanged, which makes the pager rebuild
 * every page. The adapter creates each page by position and tab type, and onResult switches to the
 * tab whose desc matches a given string.
 */
package com.valsaro.mizhe.module.brandtab.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.astuetz.PagerSlidingTabStrip;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.BaseFragmentAdapter;
import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.annotation.FieldAnnotation;
import com.valsaro.mizhe.callback.StringCallback;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.fragment.BaseFragment;
import com.valsaro.mizhe.fragment.WebViewFragment;
import com.valsaro.mizhe.model.MartShowTab;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.views.SimpleTopBar;

@AnalyticsPage(pageName = "品牌特卖", track = true)
public class MartShowHolderFragment extends BaseFragment implements HomeActivity.Refreshable, StringCallback {
    @FieldAnnotation
    protected RelativeLayout header;
    @FieldAnnotation
    protected SimpleTopBar topBar;
    View rootView;
    @FieldAnnotation
    private MartShowPagerAdapter pagerAdapter;
    @FieldAnnotation
    private PagerSlidingTabStrip tabStrip;
    @FieldAnnotation
    private ViewPager viewPager;
    /**
     * Index read by refresh to decide whether to jump back to the first tab and whether to notify
     * the home page.
     */
    int currentIndex;
    long lastActiveTime;
    /**
     * Starts empty so getCount returns 0 before onCreateView fills it from the config.
     */
    MartShowTab[] tabs = new MartShowTab[0];

    public MartShowHolderFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns true only if the stored and configured tabs have the same length and are equal
     * pairwise; for example 3 stored against 4 configured returns false at once.
     */
    private boolean tabsUnchanged() {
        final MartShowTab[] tabConfig = ConfigManager.getSharedInstance().getMartShowTabs().toArray(new MartShowTab[0]);
        if (tabs.length == tabConfig.length) {
            // Compares from the last index down, returning false at the first pair that differs.
            for (int i = tabConfig.length - 1; i >= 0; --i) {
                if (!tabs[i].equals(tabConfig[i])) {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing the empty array to toArray makes it allocate a new one sized to the config list.
        tabs = ConfigManager.getSharedInstance().getMartShowTabs().toArray(tabs);
        rootView = inflater.inflate(R.layout.fragment_martshow_holder, container, false);

        topBar = (SimpleTopBar) rootView.findViewById(R.id.top_bar);
        topBar.applyPlainStyle();
        topBar.setBackgroundResource(R.color.base_act_bg);
        topBar.setTitleColor(R.color.text_main_33);
        topBar.setTitle("品牌特卖");
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.martshow_tabs);
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_martshow);
        header = (RelativeLayout) rootView.findViewById(R.id.martshow_top);

        // The child fragment manager keeps the tab pages nested in this fragment.
        pagerAdapter = new MartShowPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        tabStrip.setViewPager(viewPager);
        tabStrip.setTabTextColorSelected(MizheApplication.getApp().getResources().getColor(R.color.mizhe_main_color));
        tabStrip.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.text_main_66));
        // The tab strip's page change events go to a listener built with this fragment.
        tabStrip.pageChangeListener = new TabPageChangeListener(this);

        return rootView;
    }

    public final void selectFirstTab() {
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the config has not changed, the pages are kept as they are and nothing is rebuilt.
        if (tabsUnchanged()) {
            return;
        }
        tabs = ConfigManager.getSharedInstance().getMartShowTabs().toArray(new MartShowTab[0]);
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onTopBarClick(View view) {
    }

    /**
     * 1800000 ms is 30 minutes; for example, on tab 2 with lastActiveTime 40 minutes ago, refresh
     * moves the pager to tab 0. If the tabs changed, the snapshot is replaced; then, when on tab
     * 0, the home page fragment is told it is visible.
     */
    @Override
    public final void refresh() {
        // 离开超过30分钟后回到第一个tab
        if (currentIndex != 0 && System.currentTimeMillis() - lastActiveTime > 1800000L) {
            viewPager.setCurrentItem(0);
        }
        // The null check covers calls made before onCreateView has created the adapter.
        if (!tabsUnchanged() && pagerAdapter != null) {
            tabs = ConfigManager.getSharedInstance().getMartShowTabs().toArray(new MartShowTab[0]);
            pagerAdapter.notifyDataSetChanged();
        }
        // The page is found by the same tag that getItem looks up, built from the pager id and the
        // position.
        if (currentIndex == 0) {
            Fragment fragment =
                    getChildFragmentManager().findFragmentByTag(
                            MizheUtils.getFragmentTag(R.id.vp_martshow, currentIndex));
            // instanceof is already false for null, and it also skips a blank fragment placed at
            // position 0.
            if (fragment != null && fragment instanceof MartShowHomeFragment) {
                ((MartShowHomeFragment)fragment).onFirstVisible();
            }
        }
    }

    @Override
    public final void onResult(final String target) {
        // Returns early on an empty target or when the view has not been created yet.
        if (TextUtils.isEmpty(target) || viewPager == null || tabs == null) {
            return;
        }

        // The first tab whose desc equals the target wins; with no match the current tab stays
        // selected.
        for (int i = 0, size = tabs.length; i < size; ++i) {
            if (TextUtils.equals(tabs[i].desc, target)) {
                viewPager.setCurrentItem(i);
                return;
            }
        }
    }

    private final class MartShowPagerAdapter extends BaseFragmentAdapter {
        /**
         * Count of getItemPosition calls that must still answer POSITION_NONE after a data change.
         */
        private int pendingRefreshes = 0;

        public MartShowPagerAdapter(FragmentManager fm) {
            super(fm);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public final int getCount() {
            return tabs.length;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return tabs[position].desc;

        }

        @Override
        public final int getItemPosition(Object object) {
            // After a data change, the next getCount() calls return POSITION_NONE, so ViewPager
            // drops those pages and asks getItem again; for example with 4 tabs the first 4 calls
            // do this and later ones defer to the base class.
            if (pendingRefreshes > 0) {
                --pendingRefreshes;
                return POSITION_NONE;
            } else {
                return super.getItemPosition(object);
            }
        }

        @Override
        public final void notifyDataSetChanged() {
            // The count is set before super.notifyDataSetChanged because ViewPager calls
            // getItemPosition during that call.
            pendingRefreshes = getCount();
            super.notifyDataSetChanged();
            // The tab strip redraws its titles from the new tabs.
            tabStrip.notifyDataSetChanged();
        }

        @Override
        public final Fragment getItem(int position) {
            // A fragment already registered under this position's tag is reused instead of
            // creating a new one.
            Fragment fragment =
                    getChildFragmentManager().findFragmentByTag(
                            MizheUtils.getFragmentTag(R.id.vp_martshow, position));

            if (fragment == null) {
                Bundle args = null;
                final MartShowTab tab = tabs[position];
                // Position 0 is built as MartShowHomeFragment whatever its type; other positions
                // use type "martshow" or "webview", the webview arguments carry no cat, and any
                // other type gets a blank Fragment.
                if (position == 0) {
                    // 第一个，是特卖首页，有专门的fragment去显示的
                    args = new Bundle();
                    args.putString("api_url", tab.api_url);
                    args.putString("cat", tab.cat);
                    args.putString("title", tab.desc);
                    fragment = Fragment.instantiate(getActivity(), MartShowHomeFragment.class.getName(), args);
                } else if (TextUtils.equals(tab.type, "martshow")) {
                    // 其它是特卖的分类的tab
                    args = new Bundle();
                    args.putString("api_url", tab.api_url);
                    args.putString("cat", tab.cat);
                    args.putString("title", tab.desc);
                    fragment = Fragment.instantiate(getActivity(), MartShowDisplayFragment.class.getName(), args);
                } else if (TextUtils.equals(tab.type, "webview")) {
                    // 是h5页面
                    args = new Bundle();
                    args.putString("api_url", tab.api_url);
                    args.putString("title", tab.desc);
                    fragment = Fragment.instantiate(getActivity(), WebViewFragment.class.getName(), args);
                } else {
                    fragment = new Fragment();
                }
            }
            return fragment;
        }
    }
}
