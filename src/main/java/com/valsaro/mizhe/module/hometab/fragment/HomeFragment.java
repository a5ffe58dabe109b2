/*
 * Concrete home page built on BaseHomeFragment. Its tabs are the configured home tabs plus an
 * optional ad-driven web tab at position 1, and the first tab always opens the daily sales list.
 * The top bar shows either the logo or a top-bar ad (a cached GIF or an image loaded through
 * Fresco), a message button for logged-in users and a search button. EventBus events for ad
 * config, login, logout and message badges rebuild the top bar or the extra tab. The shared
 * FightRecomManager is attached, paused and reset along with this fragment's lifecycle while the
 * first tab is current.
 */
package com.valsaro.mizhe.module.hometab.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyticsManager;
import com.valsaro.minebex.analyse.AnalyseTracker;
import com.valsaro.minebex.analyse.PageLifecycleListener;
import com.valsaro.minebex.analyse.TabAnalyseListener;
import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.activity.MiBeiMessageCenterActivity;
import com.valsaro.mizhe.ads.MizheAdsManager;
import com.valsaro.mizhe.cache.FileUtils;
import com.valsaro.mizhe.callback.StringCallback;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.data.AdsConfig;
import com.valsaro.mizhe.data.LoginEvent;
import com.valsaro.mizhe.data.LogoutEvent;
import com.valsaro.mizhe.data.MessageBadgeEvent;
import com.valsaro.mizhe.fragment.WebViewFragment;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.model.HomeTab;
import com.valsaro.mizhe.model.TabImage;
import com.valsaro.mizhe.module.martshow.filter.CateListSelectActivity;
import com.valsaro.mizhe.module.pintuan.utils.FightRecomManager;
import com.valsaro.mizhe.user.BadgeManager;
import com.valsaro.mizhe.user.UserSession;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.Consts;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.NumberParser;
import com.valsaro.mizhe.utils.ObjectUtils;
import com.valsaro.mizhe.utils.ParamsBuilder;
import com.valsaro.mizhe.utils.ads.AdsRouter;
import com.valsaro.mizhe.views.CustomDraweeView;
import com.valsaro.mizhe.views.SimpleTopBar;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

@AnalyticsPage(name = "今日特卖", autoTrack = true)
public class HomeFragment extends BaseHomeFragment implements HomeActivity.Refreshable, StringCallback {

    /**
     * Created in onCreate so it exists before setupTopBar runs from onCreateView, and reused on
     * every rebuild of the top bar.
     */
    private GifImageView gifImage;
    private GifDrawable gifDrawable;

    /**
     * Filled by hasTopBarAds and read again in onTopBarClick when the ad view is tapped.
     */
    private List<AdsMap> topBarAds;
    /**
     * The web tab built from the top-tab ad, or null; loadTabs inserts it right after the first
     * tab.
     */
    private HomeTab extraTab;

    @Override
    public List<PageLifecycleListener> getPageListener() {
        return Arrays.<PageLifecycleListener>asList(new TabAnalyseListener(salesPager));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gifImage = new GifImageView(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setupTopBar(topBar);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after super.onActivityCreated because setExtraTab may call refreshTabs, which needs
        // the pager adapter created there.
        loadTopTabAd();
    }

    @Override
    protected final List<HomeTab> loadTabs() {
        List<HomeTab> result = new ArrayList<HomeTab>();
        result.addAll(ConfigManager.getInstance().getHomePageTabs());
        // add(1, ...) needs at least one configured tab already in the list; with none it throws
        // IndexOutOfBoundsException.
        if (extraTab != null) result.add(1, extraTab);
        return result;
    }

    @Override
    protected final Fragment createTabFragment(int currentIndex) {
        Fragment fragment;
        // The checks run in this order: position 0 is always DailySalesFragment whatever its type,
        // then a webview type, then the "last" category, and everything else becomes
        // HomeTuanFragment. Every branch passes the tab under the key "tab".
        if (isFirstTab(currentIndex)) {
            Bundle args = new Bundle();
            args.putParcelable("tab", tabs.get(currentIndex));
            fragment = Fragment.instantiate(getActivity(), DailySalesFragment.class.getName(), args);
        } else if (TextUtils.equals(tabs.get(currentIndex).mType, "webview")) {
            fragment = new WebViewFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("tab", tabs.get(currentIndex));
            fragment.setArguments(bundle);
        } else if (TextUtils.equals(tabs.get(currentIndex).mCat, "last")) {
            Bundle args = new Bundle();
            args.putParcelable("tab", tabs.get(currentIndex));
            fragment = Fragment.instantiate(getActivity(), HomeLastFragment.class.getName(), args);
        } else {
            Bundle args = new Bundle();
            args.putParcelable("tab", tabs.get(currentIndex));
            fragment = Fragment.instantiate(getActivity(), HomeTuanFragment.class.getName(), args);
        }

        return fragment;
    }

	@Override
    protected final void onTabChanged(int newIndex) {
        super.onTabChanged(newIndex);
        // Reports the newly selected tab's title as the event value.
        MobclickAgent.onEvent(getActivity(), "kTemaiCatClicks", tabs.get(newIndex).mTitle);
    }

	@Override
	public final void refresh() {
		// After a possible stale reset, only a DailySalesFragment on the first tab is refreshed.
		// It is looked up by the tag that MizheUtils.getFragmentTag builds from the pager id and
		// index 0, and nothing happens if no fragment has that tag.
		super.resetToFirstTabIfStale();
		if (currentTabIndex == 0) {
			Fragment test = getChildFragmentManager().findFragmentByTag(MizheUtils.getFragmentTag(R.id.vp_sales, (long) currentTabIndex));
			if (test != null) {
				if (test instanceof DailySalesFragment) {
					((DailySalesFragment)test).refresh();
				}
			}
		}
	}

    private boolean hasTopBarAds() {
        // Also stores the list in topBarAds, which onTopBarClick reads later.
        topBarAds = MizheAdsManager.getInstance().getAds(MizheAdsManager.AdsType.TopBarAds);
        if (topBarAds == null || topBarAds.size() == 0) return false;
        try {
            // The GIF is read from the ad temp directory under a file name derived from the image
            // URL, so it loads only once that file is on disk.
            File file = new File(Consts.defaultAdsTmpDir, FileUtils.getFileName(topBarAds.get(0).get("img")));
			gifDrawable = new GifDrawable(file);
			gifImage.setImageDrawable(gifDrawable);
        } catch (Exception e) {
            e.printStackTrace();
            // If decoding fails, a non-GIF URL still counts as an ad, and setupTopBar loads it
            // through Fresco. A GIF that cannot be read falls back to the logo. For example,
            // "banner.png" gives true, while "banner.gif" with no cached file gives false.
            return !topBarAds.get(0).get("img").endsWith("gif");
        } catch (OutOfMemoryError error) {
            // Running out of memory while decoding also falls back to the logo.
            return false;
        }
        return true;
    }

    private void setupTopBar(SimpleTopBar topBar) {
        this.topBar = topBar;
        this.topBar.setSearchCallback(this);

        // Called on every login, logout, badge and ad event, so it starts from topBar.reset() and
        // adds every part again.
        topBar.reset();
        topBar.setBackgroundResource(R.color.white);


        topBar.setBackVisible(true);
        topBar.setLogoVisible(true);
        if (hasTopBarAds()) {
            topBar.setLogoVisible(false);
            if (topBarAds.get(0).get("img").endsWith("gif")) {
                // The GIF takes half the screen width and the bar's full height, and is scaled to
                // fit inside that box.
                gifImage.setLayoutParams(new LinearLayout.LayoutParams(MizheUtils.getScreenWidth() / 2, ViewGroup.LayoutParams.MATCH_PARENT));
                gifImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // View ids route clicks in onTopBarClick: 2 is messages, 3 is the top bar ad, 4 is
                // search.
                gifImage.setId(3);
                topBar.setCenterView(gifImage);
            } else {
                CustomDraweeView image = new CustomDraweeView(getActivity());
                image.setId(3);
                FrescoHelper.loadImage(topBarAds.get(0).get("img"), image);
                topBar.setCenterView(image);
            }
        } else {
            CustomImageView logo = new CustomImageView(getActivity());
            logo.setImageDrawable(MizheApplication.getApp().getResources()
                    .getDrawable(R.mipmap.logo_mizhe));
            topBar.setCenterView(logo);
        }

        if (UserSession.isLoggedIn()) {
            // The badge total is the system count plus the promotion count. With no messages, a
            // plain icon is used instead of the view with a count.
            int messageCount = BadgeManager.getInstance().getMessageBadge().mSystemMessageCount
                    + BadgeManager.getInstance().getMessageBadge().mPromotionMessageCount;
            if (messageCount > 0) {
                Context context = topBar.getContext();
                int count = BadgeManager.getInstance().getMessageBadge().mSystemMessageCount
                        + BadgeManager.getInstance().getMessageBadge().mPromotionMessageCount;
                View messageView = LayoutInflater.from(context).inflate(R.layout.layout_message_count, topBar, false);
                ((ImageView) messageView.findViewById(R.id.img_msg)).setImageResource(R.mipmap.ic_home_message);
                TextView countTv = (TextView) messageView.findViewById(R.id.tv_msg_count);
                countTv.setBackgroundResource(R.drawable.shape_corner_main_color);
                if (count != 0) {
                    // Counts above 99 are shown as "99+": 120 becomes "99+", while 7 stays "7".
                    String countStr = count > 99 ? "99+" : "" + count;
                    countTv.setText(countStr);
                    countTv.setVisibility(View.VISIBLE);
                } else {
                    countTv.setVisibility(View.GONE);
                }
                topBar.addRightButton(2,
                        messageView, R.drawable.mypage_btn_pressed);
            } else {
                topBar.addRightButton(2,
                        R.mipmap.ic_home_message,
                        R.drawable.mypage_btn_pressed);
            }
        }

        // The search button is added whether or not the user is logged in.
        topBar.addRightButton(4,
                R.mipmap.ic_navbar_search, 0, R.drawable.mypage_btn_pressed);
    }

    @Override
    public final void onTopBarClick(View v) {
        switch (v.getId()) {
            case 2:// 通知消息
            {
                MobclickAgent.onEvent(MizheApplication.getApp(), "kHomeMessageCenterClick");
                Map<String, Object> properties = new ParamsBuilder()
                        .put("page", HomeFragment.class.getSimpleName())
                        .getParams();
                AnalyticsManager.peekInstance().trackEventInstant("home_message_click", properties);
				trackClick("消息_点击");
				Intent intent = new Intent(getActivity(), MiBeiMessageCenterActivity.class);
                ActivityNavigator.startActivityHold(getActivity(), intent);
            }
            break;
            case 4: {// 搜索
				trackClick("分类搜索_点击");
				Intent intent = new Intent(getActivity(), CateListSelectActivity.class);
				ActivityNavigator.startActivityHold(getActivity(), intent);
			}
			break;
            case 3:
                // Id 3 exists only when hasTopBarAds returned true, so topBarAds then holds at
                // least one ad. Its "desc" is the tracking value, and the ad itself is passed to
                // AdsRouter.
                MobclickAgent.onEvent(getActivity(), "kTopbarAds", topBarAds.get(0).get("desc"));
                AdsRouter.getInstance().handleAdClick(getActivity(), topBarAds.get(0), null);
                break;
            default:
                break;
        }
    }

	private void trackClick(String str) {
		AnalyseTracker.getInstance().trackEvent(this, str, null);
	}

    public void onEventMainThread(AdsConfig config) {
		// Disabled configs and other ad types are ignored. The top-bar type rebuilds the bar, and
		// the top-tab type re-evaluates the extra tab.
		if (config.adsType == MizheAdsManager.AdsType.TopBarAds && config.enabled) {
            setupTopBar(topBar);
        } else if (config.adsType == MizheAdsManager.AdsType.IMizheTopTab && config.enabled) {
            loadTopTabAd();
        }
	}

    /**
     * Login, logout and badge changes all rebuild the whole top bar, so the message button and its
     * count follow the session.
     */
    public void onEventMainThread(LoginEvent empty) {
        setupTopBar(topBar);
    }
    public void onEventMainThread(LogoutEvent empty) {
        setupTopBar(topBar);
    }
    public void onEventMainThread(MessageBadgeEvent empty) {
        setupTopBar(topBar);
    }

    @Override
    public final void onResult(String tabName) {
        // Receives a tab name and selects the first tab whose title matches exactly. It does
        // nothing when the name is empty or no tab matches.
        if (TextUtils.isEmpty(tabName) || salesPager == null || tabs == null || tabs.isEmpty()) return;

        int size = tabs.size();
        for (int i = 0; i < size; i++) {
            if (TextUtils.equals(tabs.get(i).mTitle, tabName)) {
                salesPager.setCurrentItem(i);
                break;
            }
        }
    }

    private void loadTopTabAd() {
        List<AdsMap> topTabs = MizheAdsManager.getInstance().getAds(MizheAdsManager.AdsType.IMizheTopTab);
        // With no top-tab ad, the extra tab is removed.
        if (ObjectUtils.isEmpty2(topTabs)) {
            setExtraTab(null);
        } else {
            AdsMap adMap = topTabs.get(0);
            String url = adMap.get("target");
            // A target that is empty or fails containsDomain leaves the current extra tab
            // unchanged rather than removing it.
            if (!TextUtils.isEmpty(url) && MizheUtils.containsDomain(url)) {
                HomeTab tab = new HomeTab();
                tab.mTitle = adMap.get("data");
                tab.mType = "webview";
                tab.mUrl = url;
                tab.img = new TabImage();
                // Width and height are parsed with 0 as the fallback value.
                tab.img.mWidth = NumberParser.parseInt(adMap.get("width"), 0);
                tab.img.mHeight = NumberParser.parseInt(adMap.get("height"), 0);
                tab.img.mImgUrl = adMap.get("img");
                setExtraTab(tab);
            }
        }
    }

    private void setExtraTab(HomeTab nextTab) {
        HomeTab lastTab = extraTab;
        // Two tabs count as the same when both are null, or when their title, URL and image URL
        // all match. Only a change triggers refreshTabs, which avoids rebuilding the pager on each
        // ad event. extraTab is only ever set from loadTopTabAd, which always fills img.
        boolean isSame = lastTab == null && nextTab == null || lastTab != null && nextTab != null
                && TextUtils.equals(lastTab.mTitle, nextTab.mTitle)
                && TextUtils.equals(lastTab.mUrl, nextTab.mUrl)
                && TextUtils.equals(lastTab.img.mImgUrl, nextTab.img.mImgUrl);
        if (!isSame) {
            extraTab = nextTab;
            refreshTabs();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean isFirstTab = currentTabIndex == 0;
        // The recommendation manager is attached only while the first tab is current and this
        // fragment, plus its parent if it has one, is visible and not hidden. setStyle(1) is
        // applied before each attach.
        if (isFirstTab && !isHidden() && getUserVisibleHint()) {
            Fragment parent = getParentFragment();
            if(parent==null){
                FightRecomManager.getInstance().setStyle(1);
                FightRecomManager.getInstance().attach(getActivity());
            }else if(!parent.isHidden() && parent.getUserVisibleHint()){
                FightRecomManager.getInstance().setStyle(1);
                FightRecomManager.getInstance().attach(getActivity());
            }
        }
    }

    @Override
    public void onPause() {
        // The manager is paused here and reset in onDestroy whichever tab is current.
        FightRecomManager.getInstance().pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        FightRecomManager.getInstance().reset();
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        boolean isFirstTab = currentTabIndex == 0;
        // Hiding and showing affect the manager only while the first tab is current.
        if(isFirstTab){
            if (hidden){
                FightRecomManager.getInstance().pause();
            }else {
                FightRecomManager.getInstance().setStyle(1);
                FightRecomManager.getInstance().attach(getActivity());
            }
        }
    }
}
