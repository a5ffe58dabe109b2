/*
 * Hosts the "my groups" screen as a ViewPager of MyFightFragment pages, one for each status
 * filter, with a PagerSlidingTabStrip bound to the pager for the titles. The adapter first looks
 * for an existing child fragment by its pager tag, so pages kept by the child FragmentManager are
 * reused. Each new page receives its status filter as an argument. The listener returned by
 * getPageListener ties page analytics to the pager.
 */
package com.valsaro.mizhe.module.pintuan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.BaseFragmentAdapter;
import com.valsaro.minebex.analyse.PageLifecycleListener;
import com.valsaro.minebex.analyse.TabAnalyseListener;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fragment.BaseFragment;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.FontManager;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.views.SimpleTopBar;

import java.util.Arrays;
import java.util.List;

@AnalyticsPage(value = "我的拼团")
public class MyFightFrameFragment extends BaseFragment {

    /**
     * tabTitles and tabStatuses are parallel arrays indexed by page position and must keep the
     * same length and order; for example, position 2 is titled "拼团成功" and filters status 1.
     */
    public static final String[] tabTitles = new String[]{"全部", "等待成团", "拼团成功", "拼团失败"};
    public static final int[] tabStatuses = new int[]{0, 2, 1, 3};

    private MyFightViewPageAdapter adapter;
    private ViewPagerAnalyzer viewPager;
    private PagerSlidingTabStrip tabStrip;
    private SimpleTopBar topBar;

    public MyFightFrameFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When checkLoginOrRedirect returns true, the host activity is finished at once, so this
        // screen is not left open in that case.
        if (ActivityNavigator.checkLoginOrRedirect((Context) getActivity())){
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.pintuan_my_fight_layout, container, false);
        viewPager = (ViewPagerAnalyzer) v.findViewById(R.id.vp_my_fight_frame);
        viewPager.setThisViewPageAdapterBeforePageReady(true);

        // The child fragment manager is used because the pages are nested fragments, and getItem
        // below searches this same manager for pages that already exist.
        adapter = new MyFightViewPageAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        tabStrip = (PagerSlidingTabStrip) v.findViewById(R.id.title_tab);
        tabStrip.setTextColor(getResources().getColor(R.color.text_main_33));
        tabStrip.setTabTextColorSelected(getResources().getColor(R.color.mizhe_main_color));
        tabStrip.setAllCaps(false);
        // PagerSlidingTabStrip reads the page count and titles from the pager's adapter, so
        // setViewPager has to come after setAdapter.
        tabStrip.setViewPager(viewPager);
        tabStrip.setTypeface(FontManager.getTypeface(), android.graphics.Typeface.NORMAL);

        topBar = (SimpleTopBar) v.findViewById(R.id.top_bar);
        return v;
    }

    @Override
    public List<PageLifecycleListener> getPageListener() {
        return Arrays.asList((PageLifecycleListener) new TabAnalyseListener(viewPager));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    protected class MyFightViewPageAdapter extends BaseFragmentAdapter {

        public MyFightViewPageAdapter(FragmentManager fm) {
            super(fm);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return ((tabTitles != null && tabTitles.length >= position) ? tabTitles[position] : "全部");
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Looks up a page already attached under the tag MizheUtils builds from the pager id
            // and position. Because the child manager keeps fragments across configuration
            // changes, a restored page is returned here instead of a duplicate being made.
            fragment = getChildFragmentManager().findFragmentByTag(MizheUtils.getFragmentTag(R.id.vp_my_fight_frame, position));
            if (fragment == null) {
                MyFightFragment vpFragment = new MyFightFragment();
                vpFragment.setTab((String) getPageTitle(position));
                Bundle bundle = new Bundle();
                // Position 0 gets an empty bundle, which matches its tabStatuses entry of 0;
                // position 3, for example, stores status 3.
                if (position != 0) {
                    bundle.putInt("status", tabStatuses[position]);
                }
                vpFragment.setArguments(bundle);
                fragment = vpFragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count follows tabTitles, so a title with no matching tabStatuses entry
            // would make getItem index past the end of that array.
            return tabTitles == null ? 0 : tabTitles.length;
        }
    }
}
