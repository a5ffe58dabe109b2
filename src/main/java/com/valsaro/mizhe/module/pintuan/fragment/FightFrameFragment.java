/*
 * Hosts the group-buying channel screen: a top bar with a logo, a tab strip over a ViewPager of
 * FightHomeFragment pages, and a floating back-to-top button. onCreateView builds the tab list
 * from configuration plus a fixed first tab, wires the adapter and tab strip, and registers with
 * EventBus; onDestroyView unregisters. Most state changes arrive as EventBus events handled on the
 * main thread. Scroll events show, hide or fill the back-top button, tab events slide the strip
 * and pager, a StringPair swaps the logo, and a RegionHolder changes the region and is rebroadcast
 * as a ValueHolder so existing pages reload. For a logged-in user, coupons are requested only when
 * the stored request day differs from the current server day, and showCouponDialog renders up to
 * two of them.
 */
package com.valsaro.mizhe.module.pintuan.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.fragment.BaseFragment;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.Coupon;
import com.valsaro.mizhe.model.CouponProduct;
import com.valsaro.mizhe.model.net.request.GetCouponRequest;
import com.valsaro.mizhe.module.pintuan.model.FightTab;
import com.valsaro.mizhe.module.pintuan.model.RegionHolder;
import com.valsaro.mizhe.module.pintuan.model.ValueHolder;
import com.valsaro.mizhe.module.pintuan.support.HideBackTopEvent;
import com.valsaro.mizhe.module.pintuan.support.HideTabsEvent;
import com.valsaro.mizhe.module.pintuan.support.IntPair;
import com.valsaro.mizhe.module.pintuan.support.ShowBackTopEvent;
import com.valsaro.mizhe.module.pintuan.support.ShowTabsEvent;
import com.valsaro.mizhe.module.pintuan.support.StringPair;
import com.valsaro.mizhe.module.pintuan.utils.FightTextUtils;
import com.valsaro.mizhe.module.pintuan.view.CustomThemeDialog;
import com.valsaro.mizhe.user.UserSession;
import com.valsaro.mizhe.utils.FontManager;
import com.valsaro.mizhe.utils.LocationHelper;
import com.valsaro.mizhe.utils.PermissionDialog;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.ResourceUtils;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.views.CustomDraweeView;
import com.valsaro.mizhe.views.SimpleTopBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 拼团频道的主Fragment
 */
@AnalyticsPage(value = "今日拼团")
public class FightFrameFragment extends BaseFragment implements HomeActivity.Refreshable {

    /**
     * Tab definitions backing the pager. Index 0 is the synthetic tab inserted in onCreateView.
     * The adapter's titles, page arguments and count all read this list, so it must be filled
     * before the adapter is set.
     */
    List<FightTab> tabs = new ArrayList<>();

    int currentTabIndex = 0;

    /**
     * Back-top button contents: backTopNum holds the topNum/bottomNum counter and backTopIcon the
     * plain arrow. The ShowBackTopEvent and IntPair handlers each show one of the two and hide the
     * other.
     */
    protected LinearLayout backTopNum;
    protected CustomImageView backTopIcon;
    protected TextView topNum;
    protected TextView bottomNum;

    FrameLayout backTopButton;
    private PagerSlidingTabStrip tabStrip;
    private ViewPagerAnalyzer limitPager;
    FightViewPageAdapter pagerAdapter;

    /**
     * page changed listener for ViewPager
     */
    protected ViewPager.OnPageChangeListener pageChangeListener = new FightTabChangeListener(this);
    private TextView locationText;

    /**
     * tabsVisible records where the tab strip is heading and tabsAnimating blocks a new slide
     * while one runs. showTabs and the HideTabsEvent handler check both flags before animating.
     */
    private boolean tabsVisible = true;
    boolean tabsAnimating = false;

    /**
     * Current region, starting as nationwide with id 0 in onCreate. New pages receive regionId as
     * an argument, and a RegionHolder with a different id replaces both fields.
     */
    private int regionId;
    private String regionName;

    private LocationHelper loadingHelper;

    SimpleTopBar topBar;
    ImageView titleImage;

    /**
     * Last logo URL applied by the StringPair handler, so repeated events carrying the same URL do
     * nothing.
     */
    private String lastLogoUrl;

    public FightFrameFragment() {
        // 仅引用 Hack 类，不会执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Builds and shows a dialog listing at most two entries of list, each of which must be a
     * Coupon. Each row shows subtitle, tip, start and end dates, and the image of the coupon's
     * first product if it has one; tapping a row goes to CouponProductClickListener. With three
     * coupons, count is 2: rows for items 0 and 1 with a 12dp spacer between them. With one coupon
     * there is no spacer; with an empty list the title gets 0 and no rows are added.
     */
    static void showCouponDialog(FightFrameFragment fragment, List list) {
        CustomThemeDialog.CustomThemeDialogBuilder builder = new CustomThemeDialog.CustomThemeDialogBuilder(fragment.getActivity());
        builder.setWidth(FightTextUtils.dpToPx(285.0F));
        View dialogView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_fight_coupon_dialog, null);
        LinearLayout mainLayout = (LinearLayout) dialogView.findViewById(R.id.ll_main);
        TextView titleText = (TextView) dialogView.findViewById(R.id.tv_title);
        // 最多展示两张券
        int count;
        if (list.size() <= 2) {
            count = list.size();
        } else {
            count = 2;
        }
        titleText.setText(ResourceUtils.getString(R.string.fight_free_coupon_title, Integer.valueOf(count)));
        for (int index = 0; index < count; index++) {
            Coupon coupon = (Coupon) list.get(index);
            View itemView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_fight_coupon_item, null);
            TextView couponTitle = (TextView) itemView.findViewById(R.id.tv_cash_coupon_title);
            TextView couponEvent = (TextView) itemView.findViewById(R.id.tv_cash_coupon_event);
            TextView couponTime = (TextView) itemView.findViewById(R.id.tv_cash_coupon_time);
            CustomDraweeView productImage = (CustomDraweeView) itemView.findViewById(R.id.iv_product);
            couponTitle.setText(coupon.subTitle);
            couponEvent.setText(coupon.tip);
            couponTime.setText(FightTextUtils.formatDate(coupon.start_time) + "\u2014\u2014\u2014"
                    + FightTextUtils.formatDate(coupon.end_time));
            CouponProduct product;
            // A coupon with a null or empty product list leaves its image view unloaded.
            if (coupon.couponProducts != null && !coupon.couponProducts.isEmpty()) {
                product = coupon.couponProducts.get(0);
            } else {
                product = null;
            }
            if (product != null) {
                FrescoHelper.newRequestWrapper().url(product.url).applyDefaultOptions().applyItemOptions().into(productImage);
            }
            mainLayout.addView(itemView);
            itemView.setOnClickListener(new CouponProductClickListener(fragment, coupon));
            // 两张券之间的间隔
            if (count == 2 && index == 0) {
                View divider = new View(fragment.getActivity());
                divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        FightTextUtils.dpToPx(12.0F)));
                mainLayout.addView(divider);
            }
        }
        builder.setCustomView(dialogView);
        // The negative button has no callback; the positive button hands the fragment to
        // CouponDialogCallback.
        builder.setNegativeButton("我知道了").setPositiveButton("立即查看", new CouponDialogCallback(fragment));
        builder.create().show();
    }

    // 记录当天已请求过拼团优惠券
    static void saveCouponShownDay() {
        // Stores the current server time in seconds. onCreateView compares this value with now
        // using TimeUtils.isSameDay, so the request is skipped for the rest of the stored day.
        PreferenceUtils.putLong(MizheApplication.getApp(), "pref_key_fight_coupon_one_day",
                TimeUtils.serverTimeMillis() / 1000L);
    }

    /**
     * Clears the animation guard so the next show or hide can run. The return value is always
     * false.
     */
    static boolean resetTabsAnimating(FightFrameFragment fragment) {
        fragment.tabsAnimating = false;
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        regionName = "全国";
        regionId = 0;
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.pintuan_fragment_fightgroup_frame, container, false);

        // Rebuilt on every view creation; clearing first stops the synthetic tab and config tabs
        // from piling up when the view is recreated.
        tabs.clear();
        tabs.addAll(ConfigManager.getSharedInstance().getFightGroupToday());
        // Synthetic first tab with an empty category. In FightHomeFragment.updateBackTopCount, an
        // empty category is the condition for showing the position/total counter. Its API URL is a
        // format string with two integer placeholders.
        FightTab t = new FightTab();
        t.mDesc = "上新";
        t.mCat = "";
        t.mApiUrl = "http://sapi.shop.example/fightgroup/acme_item_get/%d-%d-0.html?package=acme";
        tabs.add(0, t);

        limitPager = (ViewPagerAnalyzer) v.findViewById(R.id.vp_limit_frame);
        limitPager.setThisViewPageAdapterBeforePageReady(true);

        // The pager is backed by the child fragment manager, so pages can be found later by the
        // tag that getItem and refresh both build from the pager id and position.
        pagerAdapter = new FightViewPageAdapter(getChildFragmentManager());
        limitPager.setAdapter(pagerAdapter);

        tabStrip = (PagerSlidingTabStrip) v.findViewById(R.id.limit_tab);
        tabStrip.setTextColor(MizheApplication.getApp().getResources().getColor(
                R.color.text_main_33));
        tabStrip.setTabTextColorSelected(MizheApplication.getApp().getResources().getColor(
                R.color.fight_main_color));
        tabStrip.setAllCaps(false);
        tabStrip.setUnderlineHeight(0);
        tabStrip.setDividerColor(android.graphics.Color.TRANSPARENT);
        // The strip reads its titles through the adapter's getPageTitle, which is why the adapter
        // is set on the pager first.
        tabStrip.setViewPager(limitPager);
        tabStrip.setTypeface(FontManager.getTypeface(), android.graphics.Typeface.NORMAL);
        // Page change callbacks reach FightTabChangeListener through the strip's own field.
        tabStrip.pageChangeListener = pageChangeListener;


        backTopButton = (FrameLayout) v.findViewById(R.id.img_back_top);
        backTopNum = (LinearLayout) v.findViewById(R.id.img_back_top_num);
        backTopIcon = (CustomImageView) v.findViewById(R.id.img_back_top_icon);
        backTopNum = (LinearLayout) v.findViewById(R.id.img_back_top_num);
        topNum = (TextView) v.findViewById(R.id.top_num);
        bottomNum = (TextView) v.findViewById(R.id.botton_num);
        backTopButton.setOnClickListener(new FightFrameTabClickListener(this));

        topBar = (SimpleTopBar) v.findViewById(R.id.top_bar);
        // The top bar is set up only while attached to an activity. Otherwise titleImage and
        // locationText stay null, which is why the StringPair handler checks titleImage.
        if (getActivity() != null) {
            topBar.reset();
            topBar.setBackgroundResource(R.color.white);
            View titleViewHome = LayoutInflater.from(getContext()).inflate(R.layout.pintuan_layout_home_top_bar, topBar, false);
            titleImage = (ImageView) titleViewHome.findViewById(R.id.iv_title);
            topBar.setCustomView(titleViewHome);
            // 定位
            locationText = (TextView) titleViewHome.findViewById(R.id.tv_location);
            // 隐藏定位
            locationText.setVisibility(View.GONE);

            topBar.setCustomViewEnabled(true);
            topBar.setDefaultViewsEnabled(false);
        }

        // Paired with the unregister in onDestroyView; every onEventMainThread handler below
        // depends on this registration.
        EventBus.getDefault().register(this);

        // 已登录且当天未请求过时，请求拼团优惠券
        if (UserSession.isLoggedIn()) {
            // A missing preference reads as 0, which falls on a different day from the current
            // server time, so the first check sends a request.
            long timestampOneDay = PreferenceUtils.getLong2(MizheApplication.getApp(), "pref_key_fight_coupon_one_day", 0L);
            if (!TimeUtils.isSameDay(timestampOneDay, TimeUtils.serverTimeMillis() / 1000L)) {
                GetCouponRequest request = new GetCouponRequest();
                // The response goes to FightFrameCouponListener, which holds this fragment.
                request.setLimitActivitys("4")
                        .setLimitItems("1")
                        .setRequestListener(new FightFrameCouponListener(this));
                addRequestToQueue(request);
            }
        }

        return v;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public final void refresh() {
        String cacheKey = "pref_key_pintuan_home_refresh";
        // Reloads the first page only when the stored refresh time is more than 30 minutes
        // (1,800,000 ms) behind the server clock. For example, a stored 10:00 and a current 10:45
        // differ by 45 minutes, so the pager jumps to tab 0 and reloads. With no stored value, the
        // default is the current time, the difference is about 0, and nothing happens.
        long lastRefreshTime = PreferenceUtils.getLong2(getActivity(), cacheKey, TimeUtils.serverTimeMillis());
        if (limitPager != null && TimeUtils.serverTimeMillis() - lastRefreshTime > (1000 * 60 * 30)) {
            limitPager.setCurrentItem(0);
            // Uses the same tag scheme as the adapter's getItem for position 0. That page may not
            // exist yet, hence the null check.
            Fragment item = getChildFragmentManager().findFragmentByTag(FightTextUtils.buildFragmentTag(R.id.vp_limit_frame, 0));
            if (item != null && (item instanceof FightHomeFragment)) {
                ((FightHomeFragment) item).reload2();
            }
        }
    }

    @Override
    public final void onTopBarClick(View v) {

    }

    public void onEventMainThread(ShowTabsEvent event) {
        showTabs();
    }

    public void onEventMainThread(HideTabsEvent event) {
        // Ignored while the tabs are already hidden or a slide is running.
        if (!tabsVisible || tabsAnimating) return;
        tabsVisible = false;
        tabsAnimating = true;
        // Moves the tab strip and pager up together by 42dp over 500 ms, so the pager takes over
        // the strip's space.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(new Animator[]{
                ObjectAnimator.ofFloat(tabStrip, "translationY", new float[]{0.0F,
                        -FightTextUtils.dpToPx(42.0F)}),
                ObjectAnimator.ofFloat(limitPager, "translationY", new float[]{0.0F,
                        -FightTextUtils.dpToPx(42.0F)}),
        });
        set.setDuration(500L).start();
        set.addListener(new FightFrameAnimatorCallback(this));
    }

    public void onEventMainThread(StringPair tail) {
        String imgUrl = tail.second;
        // Only a changed URL is applied, and only once the top bar exists. lastLogoUrl is updated
        // before loading, so a failed load is not retried for the same URL.
        if (!(TextUtils.equals(imgUrl, lastLogoUrl)) && titleImage != null) {
            lastLogoUrl = imgUrl;
            // A null or empty URL restores the bundled logo.
            if (TextUtils.isEmpty(imgUrl)) {
                titleImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_pintuan_logo));
            } else {
                // The loaded image is delivered through FightHeaderImageListener rather than
                // straight into a view.
                FrescoHelper.newRequestWrapper().url(imgUrl).listener(new FightHeaderImageListener(this)).load();
            }
        }
    }


    /**
     * Reverse of the hide animation: slides the strip and pager from -42dp back to 0 over 300 ms.
     * It returns early if the tabs are already visible or animating, and sets both flags before
     * starting.
     */
    public final void showTabs() {
        if (this.tabsVisible || this.tabsAnimating)
            return;

        this.tabsVisible = true;
        this.tabsAnimating = true;
        AnimatorSet localAnimatorSet = new AnimatorSet();
        localAnimatorSet.playTogether(new Animator[]{
                ObjectAnimator.ofFloat(tabStrip, "translationY",
                        new float[]{(float) (-FightTextUtils.dpToPx(42.0F)),
                                0.0F}),
                ObjectAnimator.ofFloat(limitPager,
                        "translationY",
                        new float[]{(float) (-FightTextUtils.dpToPx(42.0F)),
                                0.0F})});
        localAnimatorSet.setDuration(300L).start();
        localAnimatorSet
                .addListener(new FightFrameAnimatorListener(this));
    }


    public void onEventMainThread(ShowBackTopEvent event) {
        // Shows the plain arrow form of the back-top button and hides the counter.
        if (!this.backTopButton.isShown()) {
            this.backTopButton.setVisibility(View.VISIBLE);
        }
        this.backTopNum.setVisibility(View.GONE);
        this.backTopIcon.setVisibility(View.VISIBLE);
    }


    public void onEventMainThread(HideBackTopEvent event) {
        if (this.backTopButton.isShown()) {
            this.backTopButton.setVisibility(View.GONE);
        }
    }

    /**
     * Counter form of the back-top button: topNum shows the first value and bottomNum the second.
     * For example, IntPair(8, 20) from FightHomeFragment shows 8 over 20.
     */
    public void onEventMainThread(IntPair pair) {
        if (!this.backTopButton.isShown()) {
            this.backTopButton.setVisibility(View.VISIBLE);
        }
        this.backTopNum.setVisibility(View.VISIBLE);
        this.backTopIcon.setVisibility(View.GONE);
        String first = "" + pair.getFirst();
        String second = "" + pair.getSecond();
        topNum.setText(first);
        bottomNum.setText(second);
    }

    public void onEventMainThread(RegionHolder holder) {
        // Only a different region id triggers any work; repeating the current id is ignored.
        if (holder.region.mRegionId != regionId) {
            String name = holder.region.mRegionName;
            int code = holder.region.mRegionId;
            this.regionName = name;
            this.regionId = code;
            name = this.regionName;
            if (!TextUtils.isEmpty(name)) {
                // Removes every occurrence of the character 省 for display only; regionName keeps
                // the full name.
                name = name.replace("省", "");
            }
            locationText.setText(name);
            // Persists the full region name and id.
            PreferenceUtils.putString(mApp, "key_region", regionName);
            PreferenceUtils.putInt(mApp, "key_region_code", code);
            // Pushes the new id into pages that already exist. getFragments may return null, hence
            // the check.
            List<Fragment> childFragments = getChildFragmentManager().getFragments();
            if (childFragments != null) {
                for (Fragment fragment : childFragments) {
                    if (fragment instanceof FightHomeFragment) {
                        FightHomeFragment homeFragment = (FightHomeFragment) fragment;
                        homeFragment.setRegionId(regionId);
                    }
                }
            }
            // Each registered FightHomeFragment handles ValueHolder by taking the id and calling
            // reload2, so existing pages scroll to the top and reload for the new region.
            EventBus.getDefault().post(new ValueHolder(regionId));
        }
    }

    final void startLoadingAnimation() {
        // Starts the location client only if a helper is present; otherwise nothing happens.
        if (loadingHelper != null) {
            loadingHelper.locationClient.start();
        }
    }

    final void showLocationPermissionTip() {
        if (getActivity() != null)
            PermissionDialog.showPermissionDialog(getActivity(), R.string.string_permission_location);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are delegated, together with this fragment, to
        // FightFramePermissionHelper.
        FightFramePermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    /**
     * page view adapter, reuses a fragment already held by the fragment manager
     * rather than re-creating it.
     */
    protected class FightViewPageAdapter extends BaseFragmentAdapter {
        public FightViewPageAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            // 仅引用 Hack 类，不会执行
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).mDesc;
        }

        @Override
        public Fragment getItem(int position) {
            // Reuses a page already held by the child fragment manager under the tag built from
            // the pager id and position. Otherwise it creates a FightHomeFragment whose arguments
            // FightHomeFragment.onCreate reads back.
            String tagText = FightTextUtils.buildFragmentTag(R.id.vp_limit_frame, position);
            Fragment guessTag = getChildFragmentManager().findFragmentByTag(tagText);
            if (guessTag == null) {
                FightHomeFragment fragment = new FightHomeFragment();
                fragment.setTab((String) getPageTitle(position));
                Bundle b = new Bundle();
                b.putString("cat", tabs.get(position).mCat);
                b.putString("api_url", tabs.get(position).mApiUrl);
                b.putString("desc", tabs.get(position).mDesc);
                // The region current at creation time; later changes reach the page through
                // setRegionId and the ValueHolder event.
                b.putInt("region_id", regionId);
                fragment.setArguments(b);
                fragment.setParentFragment(FightFrameFragment.this);
                guessTag = fragment;
            }
            return guessTag;
        }

        @Override
        public int getCount() {
            return tabs == null ? 0 : tabs.size();
        }

    }


    @Override
    public List<PageLifecycleListener> getPageListener() {
        // Tab analytics are attached to the pager.
        return Arrays.asList((PageLifecycleListener) new TabAnalyseListener(limitPager));
    }
}
