/*
 * Auto-rotating banner slot: a ViewPager with a circle indicator shows the ads, and a Handler runs
 * LooperAutoScrollTask every 5 seconds to move forward one page. Each page selection restarts the
 * 5-second countdown through LooperPageChangeListener, and LooperBannerClickListener logs banner
 * taps. Those helpers read this holder's list, pager, handler, runnable and pause flag directly.
 * release removes the pending callback so the timer stops.
 */
package com.valsaro.mizhe.module.pintuan.utils.ads;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.base.ads.AdsEvent;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.module.pintuan.adapter.LoopAdsAdapter;
import com.valsaro.mizhe.utils.DeviceUtils;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.module.pintuan.view.LoopCirclePageIndicator;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class LooperAdsHolder extends BaseAdsHolder {
    /**
     * Backing list for LoopAdsAdapter, refilled in place on each refresh.
     */
    public List<AdsMap> mAds = new ArrayList<>();
    public ViewPagerAnalyzer mVpAdsLooper;
    public LoopAdsAdapter mLoopAdsAdapter;
    public LoopCirclePageIndicator mIndicator;
    /**
     * When true, the auto-scroll task keeps rescheduling itself but does not change the page.
     */
    public boolean isPause = false;

    /**
     * A no-argument Handler binds to the looper of the thread that builds the holder. The task and
     * the page listener use this same Handler and Runnable pair, so removeCallbacks matches the
     * pending post.
     */
    Handler mAdsChangeHandler = new Handler();
    Runnable mAdsChangeRunnable = new LooperAutoScrollTask(this);

    public LooperAdsHolder(Context context) {
        super(context);
    }

    @Override
    public void initAdsView(int adsId, String mapKey) {
        mAdsId = adsId;
        mSubKey = mapKey;
        View view = View.inflate(mContext, R.layout.header_loop_ads, null);
        mVpAdsLooper = (ViewPagerAnalyzer) view.findViewById(R.id.user_guide_viewpager);
        mIndicator = (LoopCirclePageIndicator) view.findViewById(R.id.indicator);

        mLoopAdsAdapter = new LoopAdsAdapter(mContext, mAds);
        mLoopAdsAdapter.setListener(new LooperBannerClickListener(this));

        mVpAdsLooper.setAdapter(mLoopAdsAdapter);
        // The default height keeps a 250:750 ratio to screen width, so a 1080 px screen gives 360
        // px. A refresh may resize it from the first ad.
        int height = MizheUtils.getScreenWidth() * 250 / 750;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        mVpAdsLooper.setLayoutParams(layoutParams);
        mIndicator.setViewPager(mVpAdsLooper);

        mIndicator.setRadius(DeviceUtils.dp2px(mContext, 3.5f));
        mIndicator.setFillColor(MizheApplication.getApp().getResources().getColor(R.color.base_bg_color));
        mIndicator.setPageColor(MizheApplication.getApp().getResources().getColor(R.color.half_transparent_whit));
        mIndicator.setStrokeColor(MizheApplication.getApp().getResources().getColor(R.color.half_transparent_whit));
        mIndicator.setStrokeWidth(0);

        mIndicator.setOnPageChangeListener(new LooperPageChangeListener(this));

        // Hidden until a refresh brings at least one ad.
        mView = view;
        mView.setVisibility(View.GONE);
    }

    @Override
    public void refreshAdsView(AdsEvent event) {
        List<AdsMap> ads = event.ads;
        if (ads == null || ads.isEmpty()) {
            mView.setVisibility(View.GONE);
        } else {
            mView.setVisibility(View.VISIBLE);
            mAds.clear();
            mAds.addAll(ads);
            // A single banner needs no page dots.
            if (ads.size() == 1) {
                mIndicator.setVisibility(View.GONE);
            } else {
                mIndicator.setVisibility(View.VISIBLE);
            }
            mIndicator.setCircleCount(ads.size());

            // Sizes the banner from the first ad's width and height to fill the screen width. For
            // example, a 750x300 ad on a 1080 px screen gives 300*1080/750 = 432 px. If either
            // dimension is zero, the current height is kept and no division by zero occurs.
            if (ads.get(0).getInt("height") != 0 && ads.get(0).getInt("width") != 0) {
                int bannerHeight = ads.get(0).getInt("height") * MizheUtils.getScreenWidth() / ads.get(0).getInt("width");
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, bannerHeight);
                mVpAdsLooper.setLayoutParams(layoutParams);
            }

            mLoopAdsAdapter.notifyDataSetChanged();

            // Starts rotation after 5 seconds; after that, LooperAutoScrollTask reposts itself.
            mAdsChangeHandler.postDelayed(mAdsChangeRunnable, 5000);
        }
    }

    @Override
    public void release() {
        // Removes the pending rotation so the handler stops advancing the pager.
        mAdsChangeHandler.removeCallbacks(mAdsChangeRunnable);
    }
}
