/*
 * Hosts four deal pages in a ViewPager with a PagerSlidingTabStrip and a custom top-bar header.
 * TuanPageAdapter maps page 0 to ExplosionBackFragment, 1 to LimitBrandTuanLastFragment, 2 to
 * BigBrandFragment and any later page to PalmExclusiveFragment, with matching titles. Page changes
 * reach pageChangeListener through the tab strip. onResult lets a string callback jump to a page
 * by its index. A tap on typeLayout slides topView off screen when it is showing.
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
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;

import com.astuetz.PagerSlidingTabStrip;
import com.valsaro.minebex.analyse.BaseFragmentAdapter;
import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.annotation.FieldAnnotation;
import com.valsaro.mizhe.callback.StringCallback;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.model.MartShowTab;
import com.valsaro.mizhe.module.bigbrand.fragment.BigBrandFragment;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.views.SimpleTopBar;

/**
 * 限时购：包含不同的Fragment
 */
@AnalyticsPage(value = "爆款闪购", ignore = true)
public class LimitBrandTuanFragment extends BaseFragment implements View.OnClickListener, HomeActivity.Refreshable, StringCallback {

    @FieldAnnotation
    private ViewPager viewPager;
    @FieldAnnotation
    TuanPageAdapter pageAdapter;
    @FieldAnnotation
    private PagerSlidingTabStrip tabStrip;
    @FieldAnnotation
    private SimpleTopBar topBar;

    @FieldAnnotation
    View topView;
    @FieldAnnotation
    View typeLayout;

    /**
     * Filled from the config's expose tabs in onCreateView.
     */
    MartShowTab[] tabs = new MartShowTab[0];
    int currentTab = 0;
    protected boolean hasLoaded;
    TranslateAnimation slideOutAnim;
    AlphaAnimation fadeOutAnim;
    boolean loadMoreEnabled = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_limit_brand_tuan, container, false);
        topBar = (SimpleTopBar) mFragmentView.findViewById(R.id.top_bar);

        tabs = ConfigManager.getSharedInstance().getExposeTabs().toArray(tabs);
        topView = findViewById(R.id.top_view);
        typeLayout = findViewById(R.id.type_layout);

        // Both views start hidden, so the typeLayout tap branch does nothing until topView is made
        // visible.
        topView.setVisibility(View.GONE);
        typeLayout.setVisibility(View.GONE);
        typeLayout.setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.vp_tuan);
        // The pager adapter is built on the child fragment manager.
        pageAdapter = new TuanPageAdapter(getChildFragmentManager());
        viewPager.setAdapter(pageAdapter);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_tabs);
        tabStrip.setTabTextColorSelected(MizheApplication.getApp().getResources().getColor(R.color.mizhe_main_color));
        tabStrip.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.text_main_33));
        tabStrip.setViewPager(viewPager);

        // pageChangeListener is set by a field initializer, so it is already non-null when the
        // view is built.
        tabStrip.pageChangeListener = pageChangeListener;
        topBar.showUnderLine();
        topBar.setUnderLineColor("#f9f9f9");

        View header = LayoutInflater.from(getActivity()).inflate(R.layout.item_limit_brandtuan_header, null);
        // The back button appears only when the host activity is not HomeActivity.
        if (!(getActivity() instanceof HomeActivity)) {//后退
            View mBackBtn = header.findViewById(R.id.ll_btn_back);
            mBackBtn.setVisibility(View.VISIBLE);
            mBackBtn.setOnClickListener(this);
        }
        topBar.setCustomMode(true);
        topBar.setCustomView(header);

        return mFragmentView;
    }

    protected class TuanPageAdapter extends BaseFragmentAdapter {
        public TuanPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same order as getItem. Any position from 3 up gets "掌上专享", and
            // getCount limits the pager to 4 pages.
            String pageTitle;
            switch (position) {
                case 0:
                    pageTitle = "爆款返场";
                    break;
                case 1:
                    pageTitle = "29.9包邮";
                    break;
                case 2:
                    pageTitle = "品牌抢购";
                    break;
                default:
                    pageTitle = "掌上专享";
                    break;
            }
            return pageTitle;
        }

        @Override
        public Fragment getItem(int position) {
            // Looks in the activity's fragment manager for a fragment already stored under this
            // pager's tag for the position. A new one is created only when none is found.
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(
                    MizheUtils.getFragmentTag(R.id.vp_tuan, position));
            if (fragment == null) {
                if (position == 0) {
                    fragment = new ExplosionBackFragment();
                } else if (position == 1) {
                    fragment = new LimitBrandTuanLastFragment();
                } else if (position == 2) {
                    fragment = new BigBrandFragment();
                } else {
                    fragment = new PalmExclusiveFragment();
                }

            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 4;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_btn_back:
                getActivity().onBackPressed();
                break;
            case R.id.type_layout:
                // Acts only while loading more is enabled and topView is on screen.
                if (loadMoreEnabled && topView.getVisibility() == View.VISIBLE) {
                    // Moves topView up by the full screen height over 300 ms.
                    slideOutAnim = new TranslateAnimation(0, 0, 0, -MizheUtils.getScreenHeight());
                    slideOutAnim.setDuration(300);

                    // Built with the same 300 ms as the slide; only the slide is started here, and
                    // its listener receives this fragment.
                    fadeOutAnim = new AlphaAnimation(1, 0);
                    fadeOutAnim.setDuration(300);

                    slideOutAnim.setAnimationListener(new LimitBrandTuanTabAnimationListener(this));
                    topView.startAnimation(slideOutAnim);
                }
                break;
        }

    }


    @Override
    public final void refresh() {

    }

    /**
     * Created with the instance, before any view exists, and handed to the tab strip in
     * onCreateView.
     */
    protected ViewPager.OnPageChangeListener pageChangeListener = new LimitBrandTuanPageChangeListener(this);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onTopBarClick(View mHeader) {
    }

    @Override
    public final void onResult(String result) {
        if(!TextUtils.isEmpty(result) && viewPager != null){
            // result must be a decimal page index, for example "2" opens the 品牌抢购 page. A
            // non-numeric string makes Integer.valueOf throw NumberFormatException.
            viewPager.setCurrentItem(Integer.valueOf(result));
        }
    }
}
