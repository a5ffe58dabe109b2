/*
 * Shows a flash-sale item list for one time slot, on top of a base tuan list fragment that owns
 * the list, adapter, request and countdown views. It adds a header with one banner and up to four
 * sub-banner ads taken from the ads manager. It builds the list request from the fragment
 * arguments and moves a countdown through three phases: before start (0), ongoing (1) and ended
 * (2). The onEventMainThread methods take ad config changes, which reload the matching ad views,
 * and time slot changes, which reload the list. Touches on the list and the back-to-top button
 * post LevelHolder events that show or hide a top bar.
 */
package com.valsaro.mizhe.module.limittuan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.annotation.FragmentTrack;
import com.valsaro.minebex.analyse.ListExposureTracker;
import com.valsaro.minebex.analyse.PageComponent;
import com.valsaro.minebex.analyse.PageLifecycleListener;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.ads.MizheAdsManager;
import com.valsaro.mizhe.annotation.FieldAnnotation;
import com.valsaro.mizhe.data.AdsConfig;
import com.valsaro.mizhe.data.LevelHolder;
import com.valsaro.mizhe.fragment.BaseTuanFragment;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.model.TimeSlots;
import com.valsaro.mizhe.model.net.request.GetLimitBrandTuanListRequest;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.utils.UriUtils;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

@FragmentTrack
@SuppressWarnings("unchecked")
public class LimitSecKillFragment extends BaseTuanFragment implements AutoLoadMoreListView.OnExtraTouchListener {
    /**
     * Request code passed to goToPage when an ad is tapped, and checked in onActivityResult.
     */
    private static final int SECKILL_GOTO_PRODUCT = 1001;

    /**
     * The ad header views below are all set in setOtherHeader.
     */
    @FieldAnnotation
    private LinearLayout topAdsContainer;
    @FieldAnnotation
    private LinearLayout subTopAdsContainer;
    @FieldAnnotation
    private CustomDraweeView subTopAds1;
    @FieldAnnotation
    private CustomDraweeView subTopAds2;
    @FieldAnnotation
    private CustomDraweeView subTopAds3;
    @FieldAnnotation
    private CustomDraweeView subTopAds4;
    @FieldAnnotation
    private CustomDraweeView topAds;

    private String mTuanId;
    public String tabName;
    public String catTabUrl;
    /**
     * 0 when there are no arguments, 1 by default when there are, and replaced by TimeSlots
     * events. Value 4 hides the countdown, and ad events apply only while it is positive.
     */
    public int timeSlotId = 0;
    public boolean isAll;
    /**
     * Next and current tips are copied from the list's notice when resetLeftTime sets up; the next
     * tip is shown once the sale starts, and the current tip at setup and at the end.
     */
    private String mNextSeckillTip;
    private String mSeckillTip;

    public LimitSecKillFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Empty defaults make the catTabUrl check in generateRequset see an empty string;
            // without arguments catTabUrl stays null, which TextUtils.isEmpty also treats as
            // empty.
            mTuanId = bundle.getString("tuan_id", "");
            tabName = bundle.getString("tab_name", "");
            catTabUrl = bundle.getString("cat_url", "");
            timeSlotId = bundle.getInt("time_slot_id", 1);
            isAll = bundle.getBoolean("is_all");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mAdapter.setRemindMode(true);
        mAdapter.setStartHour(tabName);
        mInternalListView.setOnExtraTouchListener(this);//检查是否需要show/hide top bar
        // Going back to the top shows the top bar again.
        mBackButton.attachWithListener(mListView, 10, new TopButtonListener(this));
        return mFragmentView;
    }

    @Override
    protected void setOtherHeader() {
        // The header is inflated against the list so it gets list layout params, but it is not
        // attached yet. Heights are scaled from a 750-wide design: on a 1080 px screen the banner
        // gets 1080*234/750 = 336 (integer division) and each sub-ad 1080*200/750 = 288.
        topAdsContainer = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.header_seckill_ads, mInternalListView, false);
        subTopAdsContainer = (LinearLayout) topAdsContainer.findViewById(R.id.ll_top_ads_subcontainer);
        topAds = (CustomDraweeView) topAdsContainer.findViewById(R.id.top_ads);
        topAds.getLayoutParams().height = MizheUtils.getScreenWidth() * 234 / 750;
        int h = MizheUtils.getScreenWidth() * 200 / 750;
        subTopAds1 = (CustomDraweeView) topAdsContainer.findViewById(R.id.subtop_ads1);
        subTopAds1.getLayoutParams().height = h;
        subTopAds2 = (CustomDraweeView) topAdsContainer.findViewById(R.id.subtop_ads2);
        subTopAds2.getLayoutParams().height = h;
        subTopAds3 = (CustomDraweeView) topAdsContainer.findViewById(R.id.subtop_ads3);
        subTopAds3.getLayoutParams().height = h;
        subTopAds4 = (CustomDraweeView) topAdsContainer.findViewById(R.id.subtop_ads4);
        subTopAds4.getLayoutParams().height = h;
        mInternalListView.addHeaderView(topAdsContainer);
        // Ads are filled right after the header is added; later AdsConfig events reload them.
        refreshSeckillSubAds();
        setTopAds();
    }

    @Override
    protected GetLimitBrandTuanListRequest generateRequset() {
        // One request object is reused, and one still running is finished before it gets new
        // parameters.
        if (mGetTuanListRequest == null) {
            mGetTuanListRequest = new GetLimitBrandTuanListRequest();
        }
        if (!mGetTuanListRequest.isFinish()) {
            mGetTuanListRequest.finish();
        }
        mGetTuanListRequest.setPageSize(20);
        // A last_buy argument wins; otherwise a category url is needed to build a full time slot
        // request, and with neither no request is returned.
        if (getArguments() != null && getArguments().getBoolean("last_buy")) {
            mGetTuanListRequest.setSecKill(true).setLastBuy(true);
        } else if (!TextUtils.isEmpty(catTabUrl)) {
            mGetTuanListRequest.setTuanId(mTuanId).setSecKill(true).setTimeSlotId(timeSlotId)
                    .setAllCat(isAll).setTabCatUrl(catTabUrl);
        } else {
            return null;
        }
        return mGetTuanListRequest;
    }

    @Override
    protected void resetLeftTime(boolean hasStarted) {
        if (hasStarted) {
            if (mLimitBrandTuanList != null && mLimitBrandTuanList.mSuctionNotice != null) {
                mSeckillTip = mLimitBrandTuanList.mSuctionNotice.mCurrentTip;
                mNextSeckillTip = mLimitBrandTuanList.mSuctionNotice.mNextTip;
            }
            // time slot 4 hides the countdown views
            int countdownVisibility = timeSlotId == 4 ? View.GONE : View.VISIBLE;
            // A negative elapsed value means begin is still ahead, so the timer counts down to
            // begin (phase 0). Otherwise end decides between counting down to end (phase 1) and
            // hiding the timer (phase 2).
            long enterUpcoming = TimeUtils.elapsedSince(mBeginTime);
            if (enterUpcoming < 0) {
                mTimerView.setVisibility(countdownVisibility);
                mTimeDescTextView.setVisibility(countdownVisibility);
                mTimerView.start(mBeginTime);
                mTimeDescTextView.setText(R.string.start_shop);
                mTimePhase = 0;
            } else {
                long enterOngoing = TimeUtils.elapsedSince(mEndTime);
                if (enterOngoing < 0) {
                    mTimerView.setVisibility(countdownVisibility);
                    mTimeDescTextView.setVisibility(countdownVisibility);
                    mTimerView.start(mEndTime);
                    mTimeDescTextView.setText(R.string.end_of_shop);
                    mTimePhase = 1;
                } else {
                    mTimerView.setVisibility(View.GONE);
                    mTimeDescTextView.setVisibility(View.GONE);
                    mTimePhase = 2;
                }
            }
            mTimeDescNew.setText(mSeckillTip);
            startTimer();
        } else {
            // Ticks switch state once, on the first tick at or after begin or end. At begin the
            // countdown moves to the end time and the next tip is shown.
            if (mTimePhase == 0 && TimeUtils.elapsedSince(mBeginTime) >= 0) {
                mTimePhase = 1;
                mTimerView.setVisibility(View.VISIBLE);
                mTimeDescTextView.setVisibility(View.VISIBLE);
                mTimerView.start(mEndTime);
                mTimeDescTextView.setText(R.string.end_of_shop);
                mTimeDescNew.setText(mNextSeckillTip);
                mAdapter.notifyDataSetChanged();
            } else {
                // In phase 2, ticks change nothing.
                if (mTimePhase == 1 && TimeUtils.elapsedSince(mEndTime) >= 0) {
                    mTimePhase = 2;
                    mTimerView.setVisibility(View.GONE);
                    mTimeDescTextView.setVisibility(View.GONE);
                    mTimeDescNew.setText(mSeckillTip);
                }
            }
        }
    }

    /**
     * A null list hides the sub-ad row; otherwise up to four slots are filled in order. Each ad
     * gets an equal share of the screen width, divided by the full list size, with its aspect
     * kept: with 3 ads on 1080 px, a 300x200 ad becomes 360 wide and 200*360/300 = 240 high. An ad
     * with width or height 0 keeps the 200/750 height set in setOtherHeader.
     */
    private void refreshSeckillSubAds() {
        List<AdsMap> subTopAdsMap = MizheAdsManager.getInstance().getAds(MizheAdsManager.AdsType.TuanTimeslotAds);
        if (subTopAdsMap != null) {
            subTopAdsContainer.setVisibility(View.VISIBLE);
            CustomDraweeView[] subTopAds = new CustomDraweeView[]{subTopAds1, subTopAds2, subTopAds3, subTopAds4};
            for (int i = 0; i < subTopAdsMap.size() && i < subTopAds.length; i++) {
                AdsMap p = subTopAdsMap.get(i);
                int w = p.getInt("width"), h = p.getInt("height");
                if (w != 0 && h != 0) {
                    int wNew = MizheUtils.getScreenWidth() / subTopAdsMap.size();
                    h = h * wNew / w;
                    w = wNew;
                    subTopAds[i].getLayoutParams().width = w;
                    subTopAds[i].getLayoutParams().height = h;
                }
                FrescoHelper.loadSmallImage(p.get("img"), subTopAds[i]);
                // The ad map put in the tag is read back by ButtonClickListener to find the
                // target.
                subTopAds[i].setTag(p);
                subTopAds[i].setOnClickListener(new ButtonClickListener());
            }
        } else {
            subTopAdsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the tapped ad's target with SECKILL_GOTO_PRODUCT so onActivityResult can react when it
     * returns.
     */
    private class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Map<String, String> map = (Map<String, String>) v.getTag();
            UriUtils.goToPage(LimitSecKillFragment.this, map.get("target"), SECKILL_GOTO_PRODUCT);
        }
    }

    /**
     * Only the first banner is used, scaled to the full screen width: a 750x234 banner on 1080 px
     * becomes 1080x336.
     */
    private void setTopAds() {
        List<AdsMap> topAdsMap = MizheAdsManager.getInstance().getAds(MizheAdsManager.AdsType.TuanTimeslotBanners);
        if (topAdsMap != null && !topAdsMap.isEmpty()) {
            AdsMap p = topAdsMap.get(0);
            topAds.setVisibility(View.VISIBLE);
            int w = p.getInt("width"), h = p.getInt("height");
            if (w != 0 && h != 0) {
                int wNew = MizheUtils.getScreenWidth();
                h = h * wNew / w;
                w = wNew;
                topAds.getLayoutParams().width = w;
                topAds.getLayoutParams().height = h;
            }
            FrescoHelper.loadSmallImage(p.get("img"), topAds);
            topAds.setTag(p);
            topAds.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> map = (Map<String, String>) v.getTag();
                    UriUtils.goToPage(LimitSecKillFragment.this, map.get("target"), SECKILL_GOTO_PRODUCT);
                }
            });
        } else {
            topAds.setVisibility(View.GONE);
        }
    }

    /**
     * Each ad type reloads only its own views, and only while timeSlotId is positive and the
     * config is enabled.
     */
    public void onEventMainThread(AdsConfig config) {
        if (timeSlotId > 0 && config.enabled && MizheAdsManager.AdsType.TuanTimeslotAds == config.adsType) {
            refreshSeckillSubAds();
        }
        if (timeSlotId > 0 && config.enabled && MizheAdsManager.AdsType.TuanTimeslotBanners == config.adsType) {
            setTopAds();
        }
    }

    /**
     * The new slot must be stored before onRefresh so the reloaded list uses it.
     */
    public void onEventMainThread(TimeSlots slots) {
        timeSlotId = slots.time_slot_id;
        onRefresh();
    }

    @Override
    public List<PageLifecycleListener> getPageListener() {
        List<PageLifecycleListener> list = new ArrayList<>();
        // Exposure of list rows is tracked on the page's list view.
        ListExposureTracker listExposureTracker = new ListExposureTracker(mListView);
        list.add(listExposureTracker);
        return list;
    }

    @Override
    public List<PageComponent> getPageComponents() {
        List<PageComponent> list = new ArrayList<>();
        list.add(mAdapter);
        return list;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only returns from ad pages before the sale has begun redraw the list.
        if (TimeUtils.elapsedSince(mBeginTime) < 0 && requestCode == SECKILL_GOTO_PRODUCT) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onShowTopBar() {
        LevelHolder holder = new LevelHolder();
        holder.level = 0;
        EventBus.getDefault().post(holder);
    }

    @Override
    public void onHideTopBar() {
        LevelHolder holder = new LevelHolder();
        holder.level = 1;
        EventBus.getDefault().post(holder);
    }
}
