/*
 * Shows the splash ads in a swipeable pager, or leaves for home when there are none. onCreate
 * reads the Splash ads from MizheAdsManager and binds them through SplashAdsAdapter to the pager
 * and its circle indicator. When there is exactly one ad, the indicator is swapped for a text
 * hint. onStart calls startCountdown, which posts a countdown runnable for 3000 ms later;
 * stopCountdown, goHome, showAlert and onDestroy remove it. Each page gets a background colour, a
 * click handler and a Fresco image from its ad map.
 */
package com.valsaro.mizhe.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.ads.MizheAdsManager;
import com.valsaro.mizhe.fresco.FrescoImageLoader;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.ads.AdsRouter;
import com.valsaro.mizhe.views.CustomDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

/**
 * 广告展示
 */
public class SplashAdsActivity extends BaseActivity {

    private List<AdsMap> ads;
    SplashAdsAdapter adapter;
    ViewPager viewPager;
    private TextView bottomText;
    private CirclePageIndicator pageIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_splash_ads);

        ads = MizheAdsManager.getInstance().getAds(MizheAdsManager.AdsType.Splash);

        // 没有广告
        if(ads == null || ads.size() == 0){
            // onCreate carries on after goHome, so the pager is still set up; getCount returns 0
            // for a null list.
            goHome();
        }

        viewPager = (ViewPager) findViewById(R.id.ads_viewpager);

        adapter = new SplashAdsAdapter(ads);
        viewPager.setAdapter(adapter);

        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        pageIndicator.setViewPager(viewPager);

        bottomText = (TextView) findViewById(R.id.tv_bottom);
        pageIndicator.setOnPageChangeListener(new SplashAdsPageListener(this));

        // With one ad the indicator is hidden and the hint text shown instead.
        if(adapter.getCount() == 1){
            bottomText.setText("<<向左滑动或3s后进入首页");
            setIndicatorVisible(false);
        }
    }

    Handler handler = new Handler();
    /**
     * True after stopCountdown, false after startCountdown.
     */
    boolean timerPaused = false;

    Runnable countdownRunnable = new SplashAdsAutoScrollRunnable(this);

    final void handleAdClick(AdsMap adsMap) {
        MobclickAgent.onEvent(this, "kSplashAdsClicks", adsMap.get("desc"));
        // Logs the ad's "desc" as an analytics event before routing the click; a
        // SplashAdsUpgradeTask is handed to the router with it.
        AdsRouter.getInstance().handleAdClick(this, adsMap, new SplashAdsUpgradeTask(this, this));
    }

    final void startCountdown() {
        timerPaused = false;
        // Removing before posting keeps at most one countdown pending, so repeated onStart calls
        // restart the 3000 ms wait rather than stacking.
        handler.removeCallbacks(countdownRunnable);
        handler.postDelayed(countdownRunnable, 3000);
    }

    final void stopCountdown() {
        timerPaused = true;
        handler.removeCallbacks(countdownRunnable);
    }

    final void setIndicatorVisible(boolean visible) {
        // The indicator and the bottom text are never shown at the same time.
        if (visible) {
            bottomText.setVisibility(View.GONE);
            pageIndicator.setVisibility(View.VISIBLE);
        } else {
            pageIndicator.setVisibility(View.GONE);
            bottomText.setVisibility(View.VISIBLE);
        }
    }

    final void goHome() {
        // The pending countdown is removed first so it cannot fire after this activity starts
        // finishing.
        handler.removeCallbacks(countdownRunnable);
        ActivityNavigator.finishSlideLeft(SplashAdsActivity.this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        startCountdown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopCountdown();
    }

    public final void showAlert(final Activity activity, String msg) {
        // The countdown is stopped so it cannot fire while the dialog is open; the negative button
        // gets SplashAdsDismissListener and the positive one a LoginDialogListener bound to the
        // given activity.
        stopCountdown();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提醒");
        builder
                .setMessage(msg)
                .setNegativeButton(R.string.no, new SplashAdsDismissListener(this))
                .setPositiveButton(R.string.unloginned_sure,
                        new LoginDialogListener(this, activity))
                .show();
    }

    public class SplashAdsAdapter extends PagerAdapter {

        /** The activity whose ads this adapter shows; its click listeners route through it. */
        final SplashAdsActivity outer = SplashAdsActivity.this;
        private List<AdsMap> ads;

        public SplashAdsAdapter(List<AdsMap> ads) {
            this.ads = ads;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the pager shows no pages.
            return ads == null ? 0 : ads.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself, so an identity check is the whole
            // match; destroyItem removes that same view.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            LayoutInflater layoutInflater = getLayoutInflater();
            // This replaces the inflater fetched on the line above; inflating with a null root
            // leaves the page unattached until addView below.
            layoutInflater = LayoutInflater.from(SplashAdsActivity.this);
            View view = layoutInflater.inflate(R.layout.layout_splash_ad, null);

            CustomDraweeView image = (CustomDraweeView) view.findViewById(R.id.ad_img);

            // 获取单个广告数据
            AdsMap adsMap = ads.get(position);
            // "bg" holds a colour without the leading '#', so "ff0000" becomes "#ff0000"; a bad
            // value throws IllegalArgumentException, which is ignored and leaves the layout's own
            // background.
            if (!TextUtils.isEmpty(adsMap.get("bg"))) {
                try {
                    view.setBackgroundColor(Color.parseColor("#" + adsMap.get("bg")));
                } catch (Exception ignored) {
                }
            }

            //点击广告页
            if (!TextUtils.isEmpty(adsMap.get("target"))) {
                // Only ads with a non-empty "target" become clickable.
                view.setOnClickListener(new AdsMapClickListener(this, adsMap));
            }

            // The "img" URL loads through Fresco, with the listener bound to this page's image
            // view.
            FrescoImageLoader imageLoader = new FrescoImageLoader().setSource(adsMap.get("img"), new SplashAdsImageLoadListener(this, image));
            if (null != imageLoader) {
                imageLoader.load();
            }
            container.addView(view);
            return view;
        }

    }
}
