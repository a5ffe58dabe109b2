/*
 * Hosts the brand-sale screen as a ViewPager with one ProductSaleHomeFragment page per MartShowTab
 * from ConfigManager, a tab strip above it, and a top bar with a title and a search icon.
 * onCreateView builds all of this and registers the fragment on the default EventBus;
 * onDestroyView unregisters it. EventBus events slide the tab strip and pager up or down by 42dp,
 * and show or hide a back-to-top button that displays either an icon or a pair of numbers.
 * onResult selects the tab whose desc matches a given name. The tabsVisible and animationRunning
 * flags are shared by the show and hide paths so that animations do not overlap.
 */
package com.valsaro.mizhe.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.BaseFragmentAdapter;
import com.valsaro.minebex.analyse.PageLifecycleListener;
import com.valsaro.minebex.analyse.TabAnalyseListener;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.callback.StringCallback;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.model.MartShowTab;
import com.valsaro.mizhe.module.pintuan.support.HideBackTopEvent;
import com.valsaro.mizhe.module.pintuan.support.HideTabsEvent;
import com.valsaro.mizhe.module.pintuan.support.IntPair;
import com.valsaro.mizhe.module.pintuan.support.ShowBackTopEvent;
import com.valsaro.mizhe.module.pintuan.support.ShowTabsEvent;
import com.valsaro.mizhe.module.pintuan.utils.FightTextUtils;
import com.valsaro.mizhe.utils.FontManager;
import com.valsaro.mizhe.views.SimpleTopBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 品牌团的主框架Fragment, 用于放TAB以及搜索按钮
 */
@AnalyticsPage(value = "品牌团")
public class ProductSaleFrameFragment extends BaseFragment implements HomeActivity.Refreshable, StringCallback {

    private SimpleTopBar topBar;
    /**
     * Backs the adapter's titles, pages and count, and the name lookup in onResult. It is cleared
     * and refilled on each onCreateView so that a recreated view does not append duplicate tabs.
     */
    private List<MartShowTab> tabs = new ArrayList<>();
    /**
     * 当前Tab所在的位置
     */
    int currentTab = 0;
    /**
     * Handed to the tab strip below rather than set directly on the pager.
     */
    protected ViewPager.OnPageChangeListener pageChangeListener = new ProductSaleFramePageChangeListener(this);
    /**
     * Set when a show or hide animation starts, not when it ends.
     */
    private boolean tabsVisible = true;
    /**
     * While true, both showTabs and the hide handler return without animating. Nothing in this
     * class sets it back to false.
     */
    boolean animationRunning = false;

    protected CustomImageView backTopIcon;
    protected LinearLayout backTopNum;
    FrameLayout backTopLayout;
    protected TextView topNumText;
    protected TextView bottomNumText;

    ProductSaleViewPageAdapter pageAdapter;
    private ViewPagerAnalyzer pager;
    private PagerSlidingTabStrip tabStrip;

    public ProductSaleFrameFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.productsale_fragment_fightgroup_frame, container, false);
        // The adapter reads this list, so it must be filled before the adapter is attached to the
        // pager.
        tabs.clear();
        tabs.addAll(ConfigManager.getSharedInstance().getMartShowTabs());
        pager = (ViewPagerAnalyzer) view.findViewById(R.id.vp_limit_frame);
        // Pages are created through the child fragment manager, which nests them in this
        // fragment's lifecycle.
        pageAdapter = new ProductSaleViewPageAdapter(getChildFragmentManager());
        pager.setAdapter(pageAdapter);
        pager.setThisViewPageAdapterBeforePageReady(true);

        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.limit_tab);
        tabStrip.setTextColor(MizheApplication.getApp().getResources()
                .getColor(R.color.text_main_33));
        tabStrip.setTabTextColorSelected(MizheApplication.getApp().getResources()
                .getColor(R.color.fight_main_color));
        tabStrip.setAllCaps(false);
        tabStrip.setUnderlineHeight(0);
        tabStrip.setDividerColor(0);
        // The pager already has its adapter at this point; the tab strip takes its tab titles from
        // that adapter.
        tabStrip.setViewPager(pager);
        tabStrip.setTypeface(FontManager.getTypeface(), Typeface.NORMAL);
        tabStrip.pageChangeListener = pageChangeListener;

        backTopLayout = (FrameLayout) view.findViewById(R.id.img_back_top);
        backTopNum = (LinearLayout) view.findViewById(R.id.img_back_top_num);
        backTopIcon = (CustomImageView) view.findViewById(R.id.img_back_top_icon);
        backTopNum = (LinearLayout) view.findViewById(R.id.img_back_top_num);
        topNumText = (TextView) view.findViewById(R.id.top_num);
        bottomNumText = (TextView) view.findViewById(R.id.botton_num);
        // The back-to-top area is shared by the icon mode and the number mode set by the event
        // handlers below.
        backTopLayout.setOnClickListener(new ProductSaleFrameRefreshClickListener(this));

        // 搜索栏
        topBar = (SimpleTopBar) view.findViewById(R.id.top_bar);
        SimpleTopBar topBar = this.topBar;
        // The title view needs an activity context to inflate, so without one the top bar is left
        // unchanged.
        if (getActivity() != null) {
            topBar.clear();
            topBar.setBackgroundResource(R.color.white);
            View titleView = LayoutInflater.from(getActivity()).inflate(R.layout.productsale_layout_home_top_bar, null);
            titleView.findViewById(R.id.tv_productsale_title).setVisibility(View.VISIBLE);
            ((TextView) titleView.findViewById(R.id.tv_productsale_title)).setText("品牌团");

            View rightView = titleView.findViewById(R.id.iv_search);
            rightView.setVisibility(View.VISIBLE);
            rightView.setOnClickListener(new ProductSaleCategoryClickListener(this));
            topBar.setShowCustomView(true);
            topBar.addCustomView(titleView);
        }

        // Registering here must stay paired with the unregister in onDestroyView. EventBus rejects
        // a second registration of the same subscriber, and handlers must not reach views of a
        // destroyed layout.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public final void refresh() {
    }

    /**
     * The shell hands on a "tab_cate" link's tab name: the brand tab whose title it is shows.
     */
    @Override
    public final void onResult(String tabName) {
        // An empty name, or a view that has not been built yet, leaves the selection unchanged.
        if (TextUtils.isEmpty(tabName) || pager == null || tabs == null) {
            return;
        }
        // The first tab whose desc matches is selected. For example, with descs ["Featured",
        // "Women"] and tabName "Women", item 1 becomes current; with no match, nothing changes.
        for (int i = 0, size = tabs.size(); i < size; ++i) {
            if (TextUtils.equals(tabs.get(i).desc, tabName)) {
                pager.setCurrentItem(i);
                return;
            }
        }
    }

    @Override
    public final void onTopBarClick(View v) {
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public final void showTabs() {
        // Acts only when the tabs are hidden and no animation is running, so repeated show events
        // produce one animation.
        if (tabsVisible == false && animationRunning == false) {
            tabsVisible = true;
            animationRunning = true;
            AnimatorSet animatorSet = new AnimatorSet();
            // Slides the tab strip and the pager together from 42dp above their place back to 0
            // over 300 ms.
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(tabStrip, "translationY", -FightTextUtils.dpToPx(42), 0),
                    ObjectAnimator.ofFloat(pager, "translationY", -FightTextUtils.dpToPx(42), 0)
            );
            animatorSet.setDuration(300).start();
            animatorSet.addListener(new ProductSaleFrameHideAnimatorListener(this));
        }
    }

    public void onEventMainThread(ShowTabsEvent showTabsEvent) {
        showTabs();
    }

    public void onEventMainThread(HideTabsEvent hideTabsEvent) {
        // Acts only when the tabs are shown and no animation is running. It then moves both views
        // from 0 up to -42dp over 500 ms.
        if (tabsVisible == true && animationRunning == false) {
            tabsVisible = false;
            animationRunning = true;
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(tabStrip, "translationY", 0, -FightTextUtils.dpToPx(42)),
                    ObjectAnimator.ofFloat(pager, "translationY", 0, -FightTextUtils.dpToPx(42))
            );
            animatorSet.setDuration(500).start();
            animatorSet.addListener(new ProductSaleFrameShowAnimatorListener(this));
        }
    }

    public void onEventMainThread(ShowBackTopEvent showBackTopEvent) {
        //设置显示回到顶部按钮
        if (!backTopLayout.isShown()) {
            backTopLayout.setVisibility(View.VISIBLE);
        }
        backTopNum.setVisibility(View.GONE);
        backTopIcon.setVisibility(View.VISIBLE);
    }

    public void onEventMainThread(HideBackTopEvent hideBackTopEvent) {

        //隐藏回到顶部按钮
        if (backTopLayout.isShown()) {
            backTopLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Turns on number mode, the reverse of the ShowBackTopEvent handler. The first and second ints
     * become the top and bottom labels; for example, a pair of 3 and 20 shows "3" over "20".
     */
    public void onEventMainThread(IntPair num) {
        //设置显示回到顶部按钮
        if (!backTopLayout.isShown()) {
            backTopLayout.setVisibility(View.VISIBLE);
        }
        //更新"回到顶部"上要显示的数字
        backTopNum.setVisibility(View.VISIBLE);
        backTopIcon.setVisibility(View.GONE);
        String topTabName = num.getFirst() + "";
        String bottomTabName = num.getSecond() + "";
        topNumText.setText(topTabName);
        bottomNumText.setText(bottomTabName);
    }

    /**
     * Builds each page from the tabs list and reuses a fragment that the child manager already
     * holds.
     */
    protected class ProductSaleViewPageAdapter extends BaseFragmentAdapter {
        public ProductSaleViewPageAdapter(FragmentManager fm) {
            super(fm);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).desc;
        }

        @Override
        public Fragment getItem(int i) {
            // The tag is built from the pager id and the position. A page that the child fragment
            // manager already holds, for example after a state restore, is returned as is instead
            // of creating a duplicate.
            Fragment fragment = getChildFragmentManager().findFragmentByTag(FightTextUtils.buildFragmentTag(R.id.vp_limit_frame, i));
            if (fragment == null) {
                ProductSaleHomeFragment productSaleHomeFragment = new ProductSaleHomeFragment();
                // Each new page receives its tab's title, the cat, api_url and desc values as
                // arguments, and this frame as its parent.
                productSaleHomeFragment.setTab((String) getPageTitle(i));
                Bundle bundle = new Bundle();
                bundle.putString("cat", tabs.get(i).cat);
                bundle.putString("api_url", tabs.get(i).api_url);
                bundle.putString("desc", tabs.get(i).desc);
                productSaleHomeFragment.setArguments(bundle);
                productSaleHomeFragment.setParentFragment(ProductSaleFrameFragment.this);
                fragment = productSaleHomeFragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Reports zero pages when tabs is null.
            return tabs == null ? 0 : tabs.size();
        }
    }

    @Override
    public List<PageLifecycleListener> getPageListener() {
        // Returns a fixed-size, one-element list holding a TabAnalyseListener built on the pager.
        return Arrays.<PageLifecycleListener>asList(new TabAnalyseListener(pager));
    }

}
