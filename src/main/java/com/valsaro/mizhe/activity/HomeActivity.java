/*
 * Hosts the app's five bottom tabs and decides which one to show from the launch intent, a
 * deep-link URI, a saved state or a tab click. Every tab switch goes through selectTab, which
 * swaps the fragment via FragmentNavigator, caches it in tabFragments, highlights the tab view and
 * refreshes the badges, so currentTab is the shared state that selectTab, updateBadgeViews,
 * onClick and onSaveInstanceState all read or write. onCreate does the wiring: it reads the
 * bottom-dot config, registers for EventBus events and the time/network receiver, may start the
 * splash-ads screen, and syncs push tags. onResume schedules a single reminder alarm at most once
 * an hour, and a second back press within two seconds exits.
 */
package com.valsaro.mizhe.activity;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.mizhe.FragmentNavigator;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.ads.MizheAdsManager;
import com.valsaro.mizhe.callback.StringCallback;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.data.AdsConfig;
import com.valsaro.mizhe.data.AdsReloadEvent;
import com.valsaro.mizhe.data.BadgeAndAdsReloadEvent;
import com.valsaro.mizhe.data.BadgeChangeEvent;
import com.valsaro.mizhe.data.BadgeReloadEvent;
import com.valsaro.mizhe.data.ExitAppEvent;
import com.valsaro.mizhe.data.TabIconsReadyEvent;
import com.valsaro.mizhe.fragment.MyPageFragment;
import com.valsaro.mizhe.fragment.ProductSaleFrameFragment;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.model.BottomPoint;
import com.valsaro.mizhe.model.MessageBadge;
import com.valsaro.mizhe.model.OrderBadge;
import com.valsaro.mizhe.model.PushNotification;
import com.valsaro.mizhe.module.cart.fragment.CartFragment;
import com.valsaro.mizhe.module.hometab.fragment.HomeFragment;
import com.valsaro.mizhe.module.tenshop.fragment.TenShopFrameFragment;
import com.valsaro.mizhe.receiver.ReOpenAppReceiver;
import com.valsaro.mizhe.user.BadgeManager;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.user.UserSession;
import com.valsaro.mizhe.utils.ActivityCounter;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.AlarmUtils;
import com.valsaro.mizhe.utils.Consts;
import com.valsaro.mizhe.utils.LogUtils;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.TabIconLoader;
import com.valsaro.mizhe.utils.ToastUtils;
import com.valsaro.mizhe.utils.ads.AdsRouter;
import com.valsaro.mizhe.views.CustomDraweeView;
import com.valsaro.mizhe.views.SimpleTopBar;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.stat.StatConfig;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * 主界面
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = "HomeActivity";
    private FragmentNavigator fragmentSwitcher;
    private RelativeLayout tabFirst;
    private RelativeLayout tabSecond;
    private RelativeLayout tabThird;
    private RelativeLayout tabCart;
    private RelativeLayout tabMine;
    /**
     * Icon views in tab order 0 to 4, the same order as tabTitles; the TabIconsReadyEvent handler
     * fills them by index from themeHelper.tabIcons.
     */
    private ImageView[] tabIcons;
    private View homeBottom;
    private View viewLine;
    private View guideView;
    ImageView guideImage;
    /**
     * Tab position last passed to selectTab. updateBadgeViews uses it to hide the badge of the
     * visible tab, and onSaveInstanceState saves it.
     */
    private int currentTab;

    private TabIconLoader themeHelper;

    /**
     * Tab fragments by position, looked up lazily the first time their tab is selected. Each
     * fragment must implement Refreshable, or the cast in selectTab throws.
     */
    private Refreshable[] tabFragments = new Refreshable[5];
    /**
     * Analytics labels for each tab position. The array length also sets the valid range of
     * positions that selectTab accepts.
     */
    private String[] tabTitles = new String[]{"今日必拼", "10元购", "品牌团", "购物车", "我的"};

    private View secondBottomPoint;
    private View thirdBottomPoint;
    public TextView mineCountView;
    public TextView cartCountView;
    /**
     * Orders awaiting payment plus a count stored by push handling. loadBadges sets it and
     * updateBadgeViews reads it.
     */
    private int pendingOrderCount = 0;
    private int cartCount = 0;

    /**
     * Set when splash ads are available, and cleared again right after the splash activity is
     * started in onCreate.
     */
    private boolean splashShown = false;

    /**
     * Starts at 0, so the first onResume always schedules the reminder alarm; after that the alarm
     * is rescheduled only when more than an hour has passed.
     */
    private long lastResumeTime;

    /**
     * Contract the tab fragments must meet: besides their top-bar callbacks, selectTab calls
     * refresh() when tab 0, 1 or 2 is shown.
     */
    public interface Refreshable extends SimpleTopBar.TopBarCallback {
        public void refresh();
    }

    /**
     * Turns a deep-link URI into "tab" and optional "tab_cate" extras on the current intent, which
     * onCreate and onNewIntent then pass to selectTab. The result is always true, so no host here
     * is rejected.
     */
    @Override
    protected boolean handleAdsUriData(Uri uri) {

        if(TextUtils.equals(uri.getHost(), "maintabs")) {
            String tab = uri.getQueryParameter("tab");
            if(!TextUtils.isEmpty(tab)) {
                // Unknown tab names are absent from Consts.tabPositions and leave the intent
                // unchanged, so the default home tab is used later.
                Integer tabPos = Consts.tabPositions.get(tab);
                if (tabPos != null) {
                    getIntent().putExtra("tab", tabPos.intValue());
                }
            }
        } else if(TextUtils.equals(uri.getHost(), "tab_cate")) {
            String tab = uri.getQueryParameter("data");
            Integer tabPos = TextUtils.isEmpty(tab) ? null : Consts.tabPositions.get(tab);
            if(tabPos != null) {
                getIntent().putExtra("tab", tabPos.intValue());

                if (!TextUtils.isEmpty(uri.getQueryParameter("desc"))) {
                    getIntent().putExtra("tab_cate", uri.getQueryParameter("desc"));
                }
            }
        } else if(TextUtils.equals(uri.getHost(), "brand_quickbuy")) {
            // This host always opens position 2 with category "2", which selectTab hands to that
            // tab's fragment through StringCallback.
            getIntent().putExtra("tab", 2);
            getIntent().putExtra("tab_cate", "2");
        }

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Set on the window before super.onCreate so the option is in place before the base
        // activity builds its views.
        getWindow().setUiOptions(0);

        super.onCreate(savedInstanceState);
        // When the base class cannot load the URI parameters, the activity stops here. Nothing
        // below runs: no layout, no EventBus registration, no receiver.
        if(!initParamsFromAdsUri()) {
            // 参数不全则返回
            return;
        }

        EventBus.getDefault().register(this);
        useToolBarHelper(false);

        setContentView(R.layout.activity_home);
        MizheUtils.checkUpdate(this, false);
        fragmentSwitcher = new FragmentNavigator(this);

        mApp = MizheApplication.getApp();

        homeBottom = findViewById(R.id.home_bottom);
        tabFirst = (RelativeLayout) findViewById(R.id.tab_first);
        tabSecond = (RelativeLayout) findViewById(R.id.tab_second);
        tabThird = (RelativeLayout) findViewById(R.id.tab_third);
        tabCart = (RelativeLayout) findViewById(R.id.tab_cart);
        tabMine = (RelativeLayout) findViewById(R.id.tab_mine);
        mineCountView = (TextView) findViewById(R.id.mine_count);
        cartCountView = (TextView) findViewById(R.id.cart_count);
        viewLine = findViewById(R.id.view_line);
        tabIcons = new ImageView[]{(ImageView) findViewById(R.id.iv_first),
                (ImageView) findViewById(R.id.iv_second),
                (ImageView) findViewById(R.id.iv_third),
                (ImageView) findViewById(R.id.iv_rebate),
                (ImageView) findViewById(R.id.iv_mine)};
        secondBottomPoint = findViewById(R.id.second_bottom_point);
        thirdBottomPoint = findViewById(R.id.third_bottom_point);
        // Shows a red dot on the second or third tab only after the configured interval has passed
        // since the dot was last dismissed. updateBottomPoint records that dismissal time.
        BottomPoint bottomPoint = ConfigManager.getSharedInstance().getBottomPoint();
        if (bottomPoint != null && bottomPoint.mTime > 0) {
            long lastTime = PreferenceUtils.getLong(MizheApplication.getApp(), "mizhe_bottom_point_show_time", 0L);
            // mTime is in seconds. For example, mTime = 3600 gives 3,600,000 ms, so the dot comes
            // back once more than an hour has passed since the stored time. With no stored time
            // the interval counts from 0 and the dot shows.
            long time = bottomPoint.mTime * 1000;
            long interval = System.currentTimeMillis() - lastTime;
            if (interval > time) {
                // Config positions 2 and 3 match the second and third tab views, which are tab
                // indices 1 and 2. onClick clears them with the same numbers.
                if (bottomPoint.mTabPos == 2) {
                    secondBottomPoint.setVisibility(View.VISIBLE);
                } else if (bottomPoint.mTabPos == 3) {
                    thirdBottomPoint.setVisibility(View.VISIBLE);
                }
            }
        } else {
            secondBottomPoint.setVisibility(View.GONE);
            thirdBottomPoint.setVisibility(View.GONE);
        }
        guideView = findViewById(R.id.rl_home_guide_view);
        guideImage = (ImageView)findViewById(R.id.iv_guide_main);
        guideView.setOnClickListener(new DismissImageClickListener(this));

        tabFirst.setOnClickListener(this);
        tabSecond.setOnClickListener(this);
        tabThird.setOnClickListener(this);
        tabCart.setOnClickListener(this);
        tabMine.setOnClickListener(this);

        // Badge counts are loaded before selectTab, because selectTab ends with updateBadgeViews,
        // which reads them.
        loadBadges();

        // 创建皮肤管理器
        themeHelper = new TabIconLoader();
        themeHelper.loadTabIcons();

        // 首先进入主页
        int tab = getIntent().getIntExtra("tab", Consts.tabPositions.get("home"));
        selectTab(tab, getIntent().getStringExtra("tab_cate"));

        StatConfig.setDebugEnable(true);

        // The receiver field is created by its initializer before onCreate, so it is non-null
        // here. onDestroy unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(clockNetworkReceiver, filter);

        // handleLaunchData runs only when the launch did not come from the guide screen. If it
        // routes a link or custom payload (returns true), the splash is skipped so it cannot cover
        // the routed screen.
        if(!getIntent().getBooleanExtra("from_guide",false) && !handleLaunchData()) {
            // 非引导页进入且未处理启动链接时，满足条件则显示闪屏广告
            int guideShows = PreferenceUtils.getInt(this, "user_guide");
            // The splash is shown once the guide counter reaches 2, or when the config asks for
            // the splash on first launch.
            if (guideShows >= 2 || ConfigManager.getInstance().isSplashFirstShow()) {
                LogUtils.info(TAG, "----------show splash ads");
                // 有闪屏广告才进入广告页
                List<AdsMap> adsList = MizheAdsManager.getInstance().getAds(MizheAdsManager.AdsType.Splash);
                if(adsList != null && adsList.size() > 0) {
                    splashShown = true;
                }

                // The savedInstanceState check keeps the splash from appearing again when the
                // activity is recreated after a configuration change or process restore.
                if (splashShown && savedInstanceState == null) {
                    splashShown = false;

                    Intent intent = new Intent(this, SplashAdsActivity.class);
                    startActivity(intent);
                }
            }
        }

        // The popup dialog shows here only in debug builds. Otherwise it appears when an AdsConfig
        // event arrives for popup ads.
        if(MizheApplication.isDebug) {
            showPopupAds();
        }

        // 设置各个tag
        if (UserSession.isLoggedIn()) {
            XGPushManager.deleteTag(mApp, "激活未注册");
        } else {
            XGPushManager.setTag(mApp, "激活未注册");
        }

        // Each pair of tags sets one and deletes the other, so the device belongs to exactly one
        // tag of the pair on the push service, according to a stored preference or install check.
        if (TextUtils.isEmpty(PreferenceUtils.getString(MizheApplication.getApp(), "pref_key_tag_download", ""))) {
            XGPushManager.deleteTag(mApp, "下载过应用推荐");
            XGPushManager.setTag(mApp, "未下载应用推荐");
        } else {
            XGPushManager.setTag(mApp, "下载过应用推荐");
            XGPushManager.deleteTag(mApp, "未下载应用推荐");
        }
        if (TextUtils.isEmpty(PreferenceUtils.getString(MizheApplication.getApp(), "pref_push_tag_yao", ""))) {
            XGPushManager.deleteTag(mApp, "已摇一摇用户");
            XGPushManager.setTag(mApp, "未摇一摇用户");
        } else {
            XGPushManager.setTag(mApp, "已摇一摇用户");
            XGPushManager.deleteTag(mApp, "未摇一摇用户");
        }
        if (MizheApplication.isDebug) {
            if (TextUtils.isEmpty(PreferenceUtils.getString(MizheApplication.getApp(), "pref_push_tag_buy", ""))) {
                XGPushManager.setTag(mApp, "激活未抢购");
            } else {
                XGPushManager.deleteTag(mApp, "激活未抢购");
            }
        }
        if (!MizheUtils.isSisterAppInstalled(mApp)) {
            XGPushManager.setTag(mApp, "未安装贝贝");
            XGPushManager.deleteTag(mApp, "已安装贝贝");
        } else {
            XGPushManager.deleteTag(mApp, "未安装贝贝");
            XGPushManager.setTag(mApp, "已安装贝贝");
        }
        // The bucket tag is one letter from 'A' to 'D' (65 + 0..3), picked once and saved. Later
        // launches resend the same letter, so the device stays in the same bucket.
        Random random = new Random();
        if (!TextUtils.isEmpty(PreferenceUtils.getString(mApp, "pref_push_random_tag", ""))) {
            XGPushManager.setTag(mApp, PreferenceUtils.getString(mApp, "pref_push_random_tag", ""));
        } else {
            String tag = "" + (char) (random.nextInt(4) + 65);
            PreferenceUtils.putString(mApp, "pref_push_random_tag", tag);
            XGPushManager.setTag(mApp, tag);
        }

        // Debug-only reminders, 300,000 ms and 86,400,000 ms ahead. hasAlarm keeps each id from
        // being scheduled again on every launch.
        if (MizheApplication.isDebug) {
            // 新人5分钟提醒
            if (!AlarmUtils.hasAlarm(2, "content://minebex/newer/alert")) {
                AlarmUtils.setAlarm(2, "content://minebex/newer/alert", PushNotification.buildNewerNotification(), 5 * 60 * 1000);
            }

            // 新人1天提醒
            if (!AlarmUtils.hasAlarm(3, "content://minebex/newer_day/alert")) {
                AlarmUtils.setAlarm(3, "content://minebex/newer_day/alert", PushNotification.buildNewerNotification(), 24 * 60 * 60 * 1000);
            }
        }
    }

    /**
     * The greenrobot EventBus calls the onEventMainThread methods on the UI thread, matched by
     * parameter type, after the register call in onCreate.
     */
    public void onEventMainThread(AdsConfig config) {
        if(config.enabled && config.adsType == MizheAdsManager.AdsType.PopupAds) {
            showPopupAds();
        }
    }

    public void onEventMainThread(BadgeChangeEvent event) {
        refreshBadges();
    }

    /**
     * Only asks the ads manager to reload; the popup appears later if an AdsConfig event for popup
     * ads follows.
     */
    public void onEventMainThread(AdsReloadEvent r) {
        MizheAdsManager.getInstance().refreshAds();
    }

    public void onEventMainThread(BadgeAndAdsReloadEvent r) {
        refreshBadges();
        MizheAdsManager.getInstance().refreshAds();
    }

    public void onEventMainThread(BadgeReloadEvent event) {
        refreshBadges();
    }

    private void showPopupAds() {
        // 显示首页弹窗广告
        List<AdsMap> popupAds = MizheAdsManager.getInstance().getAds(MizheAdsManager.AdsType.PopupAds);
        // A null or empty list means no dialog is built; only the first popup ad is used.
        if(popupAds == null || popupAds.isEmpty() ) {
            return;
        }

        AdsMap ads = popupAds.get(0);
        View dialogView = View.inflate(this, R.layout.ads_dialog, null);

        // The dialog is a square four fifths of the screen width. On a 1080 px screen that is 864
        // by 864. It does not close on an outside touch, only through the dismiss icon or a click
        // on the ad.
        int dialogWidth = MizheUtils.getScreenWidth() * 4 / 5;
        RelativeLayout.LayoutParams adsDialogParam = new RelativeLayout.LayoutParams(dialogWidth, dialogWidth);
        final Dialog adsDialog = new Dialog(this, R.style.dialog_dim);
        adsDialog.setContentView(dialogView, adsDialogParam);
        adsDialog.setCanceledOnTouchOutside(false);

        CustomDraweeView adsImg = (CustomDraweeView) dialogView.findViewById(R.id.img_ads_dialog);
        ImageView imgDismiss = (ImageView) dialogView.findViewById(R.id.dialog_dismiss);
        FrescoHelper.loadSmallImage(ads.get("img"), adsImg);
        imgDismiss.setOnClickListener(new DialogDismissClickListener(this, adsDialog));
        adsImg.setOnClickListener(new AdsClickListener(this, ads, adsDialog));
        adsDialog.show();
    }

    /**
     * Returns true only when AdsRouter reports that it handled the link. A "mizheapp" scheme URI
     * takes precedence over the "custom_data" extra, and with neither the result is false.
     */
    private boolean handleLaunchData() {
        AdsMap ads = null;
        if(getIntent() != null && getIntent().getData() != null
                && TextUtils.equals("mizheapp", getIntent().getData().getScheme())) {
            // The URI query parameters become the ad map that the router reads, and the launch is
            // tagged as coming from an SMS link for referrer tracking and analytics.
            ads = MizheUtils.parseQueryParams(getIntent().getData());
            MizheApplication.getApp().setRefererUrl("短信链接");
            MobclickAgent.onEvent(this, "messageSource", "短信链接");
            return AdsRouter.getInstance().handleAdClick(this, ads, null);
        } else if(getIntent() != null && getIntent().getSerializableExtra("custom_data") != null) {
            // The extra must be a HashMap of strings, otherwise this cast throws. This route also
            // gets an activity callback, unlike the URI route above.
            ads = new AdsMap((HashMap<String, String>) getIntent().getSerializableExtra("custom_data"));
            return AdsRouter.getInstance().handleAdClick(this, ads, new AdsRouter.ActivityAdsCallback(this));
        }

        return false;
    }

    /**
     * Restores the saved tab and reselects it without a category. The fragments are rebuilt fresh,
     * because onSaveInstanceState drops their saved state.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if(savedInstanceState != null) {
            currentTab = savedInstanceState.getInt("current_tab", 0);
            selectTab(currentTab, null);
        }

    }

    /**
     * Hides the dot only if it belongs to the clicked position and is still visible, and stores
     * the time so onCreate can wait the configured interval before showing it again.
     */
    private void updateBottomPoint(int tabPos) {
        BottomPoint bottomPoint = ConfigManager.getSharedInstance().getBottomPoint();
        if (bottomPoint != null && tabPos == bottomPoint.mTabPos) {
            if (tabPos == 2 && secondBottomPoint.getVisibility() == View.VISIBLE) {
                secondBottomPoint.setVisibility(View.GONE);
                PreferenceUtils.putLong(MizheApplication.getApp(), "mizhe_bottom_point_show_time", System.currentTimeMillis());
            }
            if (tabPos == 3 && thirdBottomPoint.getVisibility() == View.VISIBLE) {
                thirdBottomPoint.setVisibility(View.GONE);
                PreferenceUtils.putLong(MizheApplication.getApp(), "mizhe_bottom_point_show_time", System.currentTimeMillis());
            }
        }
    }

    /**
     * Reload the counts first, then apply visibility; updateBadgeViews reads only the fields that
     * loadBadges sets.
     */
    private void refreshBadges() {
        loadBadges();
        updateBadgeViews();
    }

    private void loadBadges() {
        OrderBadge orderBadge = BadgeManager.getInstance().getOrderBadge();
        MessageBadge messageBadge = BadgeManager.getInstance().getMessageBadge();
        int pushTaobaoOrderCount = PreferenceUtils.getInt(MizheApplication.getApp(), "mizhe_pref_push_taobao_order");
        // Assumes BadgeManager always returns an order badge, since it is used without a null
        // check, unlike messageBadge.
        pendingOrderCount = orderBadge.mWaitForPay + pushTaobaoOrderCount;
        if (messageBadge != null && messageBadge.mCartNumber > 0) {
            cartCount = messageBadge.mCartNumber;
            // Counts above 99 are capped, so 150 shows as "99+". Only the cart text is set here;
            // the mine badge is only shown or hidden, never given a number.
            cartCountView.setText(messageBadge.mCartNumber > 99 ? "99+" : String.valueOf(messageBadge.mCartNumber));
        } else {
            cartCount = 0;
        }
    }

    /**
     * A badge is hidden while its own tab is visible: cart on tab 3, mine on tab 4.
     */
    private void updateBadgeViews() {
        if (pendingOrderCount > 0 && currentTab != 4) {
            mineCountView.setVisibility(View.VISIBLE);
        } else {
            mineCountView.setVisibility(View.GONE);
        }

        if (cartCount > 0 && currentTab != 3) {
            cartCountView.setVisibility(View.VISIBLE);
        } else {
            cartCountView.setVisibility(View.GONE);
        }
    }

    /**
     * Public entry for other code to return to the first tab without a category.
     */
    public final void goHome() {
        selectTab(0, null);
    }

    private void selectTab(int pos, String desc) {

        // Clamps invalid positions, so -1 or 7 both become tab 0.
        if (pos < 0 || pos >= tabTitles.length) {
            pos = 0;
        }

        MobclickAgent.onEvent(this, "kMainTabsClicks", tabTitles[pos]);

        String className;
        Bundle data = new Bundle();

        switch (pos) {
            case 0:
                className = HomeFragment.class.getName();
                currentTab = pos;
                data.putString("analyse_target","home");
                fragmentSwitcher.switchToFragment(className, data);
                // The fragment is looked up after switchToFragment, so it exists once switched to.
                // The cached reference is reused on later selects.
                if (tabFragments[0] == null)
                    tabFragments[0] = (Refreshable) fragmentSwitcher.findFragment(className);
                // Only tabs 0 and 2 accept a category string; their fragments must implement
                // StringCallback.
                if(fragmentSwitcher.findFragment(className) != null && !TextUtils.isEmpty(desc)) {
                    ((StringCallback)fragmentSwitcher.findFragment(className)).onResult(desc);
                }

                highlightTab(pos);
                if (tabFragments[0] != null) {
                    tabFragments[0].refresh();
                }
                break;
            case 1:
                className = TenShopFrameFragment.class.getName();
                currentTab = pos;
                data.putString("analyse_target", "tenshop");
                fragmentSwitcher.switchToFragment(className, data);
                if (tabFragments[1] == null)
                    tabFragments[1] = (Refreshable) fragmentSwitcher.findFragment(className);
                highlightTab(pos);
                if (tabFragments[1] != null) {
                    tabFragments[1].refresh();
                }
                break;
            case 2:
                className = ProductSaleFrameFragment.class.getName();
                currentTab = pos;
                data.putString("analyse_target","brand_temai");
                fragmentSwitcher.switchToFragment(className, data);
                if (tabFragments[2] == null)
                    tabFragments[2] = (Refreshable) fragmentSwitcher.findFragment(className);
                if(fragmentSwitcher.findFragment(className) != null && !TextUtils.isEmpty(desc)) {
                    ((StringCallback)fragmentSwitcher.findFragment(className)).onResult(desc);
                }
                highlightTab(pos);
                if (tabFragments[2] != null) {
                    tabFragments[2].refresh();
                }
                break;
            case 3:
                className = CartFragment.class.getName();
                currentTab = pos;
                data.putString("analyse_target","cart");
                fragmentSwitcher.switchToFragment(className, data);
                if (tabFragments[3] == null)
                    tabFragments[3] = (Refreshable) fragmentSwitcher.findFragment(className);
                highlightTab(pos);
                // The cart and mine tabs are not refreshed here, unlike tabs 0 to 2.
                break;
            case 4:
                className = MyPageFragment.class.getName();
                currentTab = pos;
                data.putString("analyse_target","mine");
                fragmentSwitcher.switchToFragment(className, data);
                if (tabFragments[4] == null)
                    tabFragments[4] = (Refreshable) fragmentSwitcher.findFragment(className);
                highlightTab(pos);
                break;
        }

        // Runs after currentTab changes, so the badge of the newly shown tab is hidden.
        updateBadgeViews();

        switch (pos) {
            case 0:
                // The guide overlay shows on the first home visit only: the counter starts at 0,
                // is raised to 1 afterwards, and is never reset here. Debug builds raise the
                // counter without showing the overlay.
                int showNum = PreferenceUtils.getInt(this, "home_guide_show5");
                if (showNum <= 0) {
                    if(!MizheApplication.isDebug) {
                        guideView.setVisibility(View.VISIBLE);

                        // The image keeps a 493:448 aspect ratio at seven tenths of the screen
                        // width. On 1080 px: width 756, height 756*448/493 = 686.
                        int width = MizheUtils.getScreenWidth() * 7 / 10;
                        int bottom = width * 448 / 493;
                        RelativeLayout.LayoutParams guidImgParam = new RelativeLayout.LayoutParams(width, bottom);
                        guidImgParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
                        guidImgParam.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
                        guideImage.setLayoutParams(guidImgParam);
                        guideImage.setImageResource(R.mipmap.img_pintuanguide);
                    }
                    showNum += 1;
                    PreferenceUtils.putInt(this, "home_guide_show5", showNum);
                }
                break;
        }
    }

    /**
     * Selects only the view whose index equals pos, so exactly one tab appears selected for
     * positions 0 to 4.
     */
    private void highlightTab(int pos) {
        boolean[] isSelected = {false, false, false, false, false};
        for (int i = 0; i < isSelected.length; i++) {
            if (i == pos) {
                isSelected[i] = true;
                break;
            }
        }
        tabFirst.setSelected(isSelected[0]);
        tabSecond.setSelected(isSelected[1]);
        tabThird.setSelected(isSelected[2]);
        tabCart.setSelected(isSelected[3]);
        tabMine.setSelected(isSelected[4]);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so the getIntent calls below, and in handleLaunchData, see
        // the new extras rather than the launch intent.
        setIntent(intent);

        if(!initParamsFromAdsUri()) {
            // 全局参数加载失败返回
            return;
        }

        // The shortcut opens a web page built from the configured pid and the user id. Logged-out
        // users get uid "1", and the intent is passed to the login dialog instead of being started
        // directly.
        if (intent.getBooleanExtra("short_cut", false)) {
            MizheApplication.getApp();
            String uid = "1";
            if (UserSession.isLoggedIn()) {
                uid = String.valueOf(UserInfoManager.getInstance().getUserInfo().uid);
            }
            final String pid = ConfigManager.getInstance().getSaPid();
            String url = String.format("http://wvs.m.taobao.com?pid=%s&unid=%s&backHiddenFlag=1", pid, uid);
            String title = getString(R.string.webview_goto_charge);
            Intent i = MizheUtils.createWebViewIntent(this);
            i.putExtra("url", url);
            i.putExtra("title", title);
            if (UserSession.isLoggedIn()) {
                ActivityNavigator.startActivityWithSlide(this, i);
            } else {
                MizheUtils.showLoginDialog(this, i);
            }
        } else {
            selectTab(intent.getIntExtra("tab", Consts.tabPositions.get("home")), getIntent().getStringExtra("tab_cate"));
        }

        // Called for every new intent, including shortcut ones. Its result is ignored here because
        // no splash decision depends on it.
        handleLaunchData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        LogUtils.info(TAG, "----------onSaveInstanceState");

        outState.putInt("current_tab", currentTab);
        // Dropping the support library's fragment state keeps stale fragments from being restored
        // on recreation. onRestoreInstanceState rebuilds the tab from "current_tab" instead.
        outState.remove("android:support:fragments");
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.info(TAG, "----------onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.info(TAG, "----------onResume");

        // 3,600,000 ms is one hour. Each run reschedules the reminder relative to this resume,
        // pushing it later while the app is in use.
        if (Calendar.getInstance().getTimeInMillis() - lastResumeTime > 60 * 60 * 1000) {
            lastResumeTime = Calendar.getInstance().getTimeInMillis();
            // 老用户15天后、新用户3天后的中午12点提醒
            Calendar calendar3 = Calendar.getInstance();
            // The alarm is set to noon on the day 15 days ahead, or 3 days ahead for new users.
            // Only the date comes from the offset; hour, minute and second are overwritten.
            calendar3.setTimeInMillis(lastResumeTime + 1000L * 60 * 60 * 24 * 15);
            calendar3.set(Calendar.HOUR_OF_DAY, 12);
            calendar3.set(Calendar.MINUTE, 0);
            calendar3.set(Calendar.SECOND, 0);
            Calendar calendar4 = Calendar.getInstance();
            calendar4.setTimeInMillis(lastResumeTime + 1000L * 60 * 60 * 24 * 3);
            calendar4.set(Calendar.HOUR_OF_DAY, 12);
            calendar4.set(Calendar.MINUTE, 0);
            calendar4.set(Calendar.SECOND, 0);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            Intent intent = new Intent(this, ReOpenAppReceiver.class);
            long appInstallTime = PreferenceUtils.getLong(mApp, "mizhe_pref_active_time", 0L);
            // A user counts as new when the stored activation time is set and less than 24 hours
            // old. A missing time (0) counts as an existing user.
            if (appInstallTime != 0 && System.currentTimeMillis() - appInstallTime < 24 * 60 * 60 * 1000) {
                intent.putExtra("isNewClient", true);
                // Both branches use request code 1 with FLAG_CANCEL_CURRENT, so each call replaces
                // the previous pending broadcast and only one reminder is ever pending.
                PendingIntent pi = PendingIntent.getBroadcast(this, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar4.getTimeInMillis(), pi);
            } else {
                intent.putExtra("isNewClient", false);
                PendingIntent pi = PendingIntent.getBroadcast(this, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar3.getTimeInMillis(), pi);
            }
        }

        updateBadgeViews();
        ActivityCounter.reset();
    }

    /**
     * Time of the last back press that showed the toast. A second press within 2000 ms exits.
     */
    private long lastBackPressTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtils.showToast(R.string.press_back_twice);
                lastBackPressTime = System.currentTimeMillis();
            } else {
                // The exit event goes out before finish so other subscribed screens can close too.
                // Back is always consumed and never reaches the base class.
                EventBus.getDefault().post(new ExitAppEvent());
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clicking the current tab again does nothing, so its fragment is not reloaded.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_first:
                if (currentTab != 0) {
                    selectTab(0, null);
                }
                break;
            case R.id.tab_second:
                if (currentTab != 1) {
                    selectTab(1, null);
                }
                // The dot positions are one higher than the tab indices: the second tab (index 1)
                // clears dot position 2, and the third (index 2) clears position 3. The dot is
                // cleared even when the tab is already selected.
                updateBottomPoint(2);
                break;
            case R.id.tab_third:
                if (currentTab != 2) {
                    selectTab(2, null);
                }
                updateBottomPoint(3);
                break;
            case R.id.tab_cart:
                if (currentTab != 3) {
                    selectTab(3, null);
                }
                break;
            case R.id.tab_mine:
                if (currentTab != 4) {
                    selectTab(4, null);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(clockNetworkReceiver);
        // Resets the config manager's shared state when the main screen is destroyed.
        ConfigManager.reset();

        System.gc();
    }

    /**
     * Copies all five themed drawables into the icon views by index. themeHelper.tabIcons must
     * hold at least five entries when this event arrives.
     */
    public void onEventMainThread(TabIconsReadyEvent event) {
        for (int i = 0; i < 5; i++) {
            tabIcons[i].setImageDrawable(themeHelper.tabIcons[i]);
        }
    }

    /**
     * Created in the field initializer with this activity, so it exists before onCreate registers
     * it for time-change and connectivity broadcasts.
     */
    private BroadcastReceiver clockNetworkReceiver = new TimeChangeReceiver(this);

    /**
     * What the earlier tab fragments (fragment/HomeFragment, MartShowHolderFragment, CartFragment)
     * offer the shell: a data refresh, a double-tap refresh and their top bar.
     */
    public interface HomeFragmentDelegate extends SimpleTopBar.TopBarCallback {
        /**
         * Receives a bundle of data for the fragment's adapter to refresh from.
         */
        void notifyAdapterUpdate(Bundle data);

        /**
         * Called when the user double-taps to trigger a refresh.
         */
        void notifyDoubleClickUpdata();

        void onSimpleTopBarCreate(SimpleTopBar bar);

        void onTopBarSelected(View view);
    }
}
