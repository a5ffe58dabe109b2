/*
 * Shows a paged list of limited-time brand deals with optional ad banners and a countdown header,
 * switching to a seckill layout when timeSlotId is above zero. Pull-to-refresh and auto-load-more
 * both go through buildRequest, which hands out a new GetLimitBrandTuanListRequest only when none
 * is running; the results reach the listener objects, which call back into this fragment.
 * onListLoaded copies the deal's begin and end times and forces updateTimeViews, which restarts a
 * CountdownHelper whose ticks re-run updateTimeViews to flip the header when either time is
 * reached. Ad views are rebuilt from MizheAdsManager's cache, and again whenever an AdsConfig
 * event arrives on the main thread.
 */
package com.valsaro.mizhe.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.ads.MizheAdsManager;
import com.valsaro.mizhe.adapter.LimitBrandTuanAdapter;
import com.valsaro.mizhe.annotation.FieldAnnotation;
import com.valsaro.mizhe.data.AdsConfig;
import com.valsaro.mizhe.data.CommonDataHolder;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.model.LimitBrandTuanList;
import com.valsaro.mizhe.model.net.request.GetLimitBrandTuanListRequest;
import com.valsaro.mizhe.utils.CountDownTimer2;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.views.CountdownTimerView;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 闪购列表Fragment
 */
public class LimitBrandTuanTodayFragment extends BaseFragment {
    @FieldAnnotation protected AutoLoadMoreListView pullToRefreshList;
    @FieldAnnotation protected EmptyView emptyView;
    @FieldAnnotation protected RelativeLayout exposeTimeLayout;
    @FieldAnnotation protected TextView timeDescText;
    @FieldAnnotation protected TextView newTimeText;
    @FieldAnnotation protected View limitHeaderView;

    /**
     * Sort key passed to every list request; onCreate sets it to an empty string.
     */
    protected String sort;
    @FieldAnnotation protected AutoLoadMoreListView.LoadMoreListView listView;
    protected LimitBrandTuanAdapter adapter;

    /**
     * Last page number loaded; loadNextPage asks for currentPage + 1 but does not advance it
     * itself.
     */
    protected int currentPage;
    /**
     * Read by the load-more helper's canLoadMore, so auto-loading stops while it is false.
     */
    protected boolean hasMore;
    /**
     * The single running ticker, or null; releaseCountdown cancels it and clears this field.
     */
    protected CountdownHelper countdownHelper;
    /**
     * Deal start and end times from the last list response; both stay 0 until a response carries
     * mSuctionNotice.
     */
    protected long tuanBegin = 0;
    protected long tuanEnd = 0;
    protected long lastTimeSlot = -1;

    /**
     * The most recent request; buildRequest checks its isFinished flag so that at most one list
     * request is in flight.
     */
    protected GetLimitBrandTuanListRequest listRequest;

    protected RequestListener<LimitBrandTuanList> refreshListener = new LimitBrandTuanTodayListener(this);

    protected RequestListener<LimitBrandTuanList> loadMoreListener = new LimitBrandTuanTodayLoadMoreListener(this);

    // 闪购广告
    @FieldAnnotation private CustomDraweeView topAdsView;
    @FieldAnnotation protected LinearLayout topAdsContainer;
    @FieldAnnotation private CustomDraweeView subTopAdsView1;
    @FieldAnnotation private CustomDraweeView subTopAdsView2;
    @FieldAnnotation private CustomDraweeView subTopAdsView3;
    @FieldAnnotation private CustomDraweeView subTopAdsView4;
    @FieldAnnotation protected CountdownTimerView countdownView;   // 时间表的倒计时

    @FieldAnnotation protected LinearLayout bannerContainer;

    @FieldAnnotation protected LinearLayout seckillAdsHeader;

    protected String tuanFilter;
    protected String seckillStartTip;
    protected String seckillEndTip;

    /**
     * Zero picks the TuanHomeBanner ad cache in loadBanners, any other value picks Tuan299Banner.
     */
    protected int tuanType = 0;

    /**
     * Above zero switches on seckill mode: timeslot ad headers, remind mode in the adapter and
     * seckill request flags. It must be set before onCreateView, because the headers are chosen
     * only there.
     */
    protected int timeSlotId = 0;

    protected int filterSellout;

    @FieldAnnotation protected BackToTopButton backToTopButton;

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Defaults for the first request: no sort, filterSellout 0 and page 1.
        sort = "";
        filterSellout = 0;
        currentPage = 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_limit_today, container, false);

        pullToRefreshList = (AutoLoadMoreListView) mFragmentView.findViewById(R.id.listview);
        pullToRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadFirstPage();
            }

        });

        listView = (AutoLoadMoreListView.LoadMoreListView) pullToRefreshList.getRefreshableView();
        listView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
        emptyView = (EmptyView) mFragmentView.findViewById(R.id.ev_empty);
        pullToRefreshList.setEmptyView(emptyView);
        emptyView.showLoading();
        // Headers are added in a fixed order (ad banners, then seckill ads if any, then the
        // countdown header) and before setAdapter.
        bannerContainer = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_header_listview,
                listView, false);
        listView.addHeaderView(bannerContainer);

        // 秒杀拉取TOP广告位
        if (timeSlotId > 0) {
            seckillAdsHeader = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.header_seckill_ads,
                    listView, false);
            topAdsContainer = (LinearLayout) seckillAdsHeader.findViewById(R.id.ll_top_ads_subcontainer);
            topAdsView = (CustomDraweeView) seckillAdsHeader.findViewById(R.id.top_ads);
            // 顶部大图广告位高宽比
            topAdsView.getLayoutParams().height = MizheUtils.getScreenWidth() * 234 / 750;
            // Sub-ad height uses a 200:750 ratio, so 1080 gives 288. loadTimeslotAds overrides it
            // only when the ad has a non-zero size.
            int topSubHeight = MizheUtils.getScreenWidth() * 200 / 750;

            subTopAdsView1 = (CustomDraweeView) seckillAdsHeader.findViewById(R.id.subtop_ads1);
            subTopAdsView1.getLayoutParams().height = topSubHeight;
            subTopAdsView2 = (CustomDraweeView) seckillAdsHeader.findViewById(R.id.subtop_ads2);
            subTopAdsView2.getLayoutParams().height = topSubHeight;
            subTopAdsView3 = (CustomDraweeView) seckillAdsHeader.findViewById(R.id.subtop_ads3);
            subTopAdsView3.getLayoutParams().height = topSubHeight;
            subTopAdsView4 = (CustomDraweeView) seckillAdsHeader.findViewById(R.id.subtop_ads4);
            subTopAdsView4.getLayoutParams().height = topSubHeight;

            listView.addHeaderView(seckillAdsHeader);
            // The ad views only exist in seckill mode, so the timeslot loaders are only called
            // from inside this branch.
            loadTimeslotAds();
            loadTimeslotBanner();
        }

        limitHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_header_limit_listview,
                listView, false);
        exposeTimeLayout = (RelativeLayout) limitHeaderView.findViewById(R.id.rl_expose_time);
        countdownView = (CountdownTimerView) limitHeaderView.findViewById(R.id.ctv_expose_left_time);
        timeDescText = (TextView) limitHeaderView.findViewById(R.id.tv_time_desc);
        newTimeText = (TextView) limitHeaderView.findViewById(R.id.tv_new_time);
        listView.addHeaderView(limitHeaderView);

        adapter = createAdapter();
        // In seckill mode the adapter is put in remind mode.
        adapter.setRemindMode(timeSlotId > 0);
        pullToRefreshList.setAdapter(adapter);

        initBackToTop();

        // The first page request is queued before loadBanners fills the already-added banner
        // header.
        loadFirstPage();
        loadBanners();

        // Registering here enables the two onEventMainThread handlers below.
        EventBus.getDefault().register(this);

        adapter.setStartHour(tuanFilter);

        return mFragmentView;
    }

    protected void initBackToTop() {
        backToTopButton = (BackToTopButton) findViewById(R.id.back_top);
        // Attaches the back-to-top button to the list, passing 10 as its threshold.
        backToTopButton.attach(pullToRefreshList, 10);
    }

    protected LimitBrandTuanAdapter createAdapter() {
        adapter = new LimitBrandTuanAdapter(getActivity(), new ArrayList<>());
        return adapter;
    }

    /**
     * 加载广告Banner
     */
    protected final void loadBanners() {
        // Clearing first lets AdsConfig events call this again without stacking duplicate banners.
        bannerContainer.removeAllViews();
        List<AdsMap> beans = null;
        
        /**
         * 秒杀的banner取自定义banner，广告banner不显示
         * **/
        if(timeSlotId <= 0){
            if(tuanType == 0){
                beans = MizheAdsManager.getInstance().getCachedBanners(MizheAdsManager.AdsType.TuanHomeBanner);
            }else{
                beans = MizheAdsManager.getInstance().getCachedBanners(MizheAdsManager.AdsType.Tuan299Banner);
            }
        }
        
        if (beans != null && !beans.isEmpty()) {
            for (AdsMap bean : beans) {
                CustomDraweeView imageView = new CustomDraweeView(getActivity());
                int screenWidth = MizheUtils.getScreenWidth();
                int imgWidth = bean.getInt("width");
                int imgHeight = bean.getInt("height");
                // Make sure width and height are non-zero.
                if (imgWidth != 0 && imgHeight != 0) {
                    // Height keeps the ad's own aspect ratio at full screen width: a 640x200 ad on
                    // a 1080 screen gives 1080 * 200 / 640 = 337.
                    imgHeight = screenWidth * imgHeight / imgWidth;
                } else {
                    // Without a usable size the banner falls back to a 100:640 ratio, so 1080
                    // gives 168.
                    imgHeight = screenWidth * 100 / 640;
                }

                imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imgHeight));
                imageView.setHierarchy(new GenericDraweeHierarchyBuilder(MizheApplication.getApp().getResources())
                        .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY).build());
                FrescoHelper.loadSmallImage(bean.get("img"), imageView);
                bannerContainer.addView(imageView);
                // Each click listener gets its own bean, so a tap opens that banner's ad.
                imageView.setOnClickListener(new LimitBrandTuanTodayAdsClickListener(this, bean));
            }
        }
    }

    /**
     * Reacts only to enabled configs. The timeslot branches also need timeSlotId above zero,
     * because topAdsView and topAdsContainer are inflated only in that mode.
     */
    public void onEventMainThread(AdsConfig event) {
        if (event.enabled
                && (MizheAdsManager.AdsType.Tuan299Banner == event.adsType || MizheAdsManager.AdsType.TuanHomeBanner == event.adsType)) {
            loadBanners();
        }

        if (timeSlotId > 0 && event.enabled && MizheAdsManager.AdsType.TuanTimeslotAds == event.adsType) {
            loadTimeslotAds();
        }

        if (timeSlotId > 0 && event.enabled && MizheAdsManager.AdsType.TuanTimeslotBanners == event.adsType) {
            loadTimeslotBanner();
        }
    }

    /**
     * Any CommonDataHolder event just redraws the current rows.
     */
    public void onEventMainThread(CommonDataHolder dataHolder) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 构造请求
     *
     * @return 如果正在请求，返回null,否则返回request
     */
    protected GetLimitBrandTuanListRequest buildRequest() {
        // A request that is still running makes this return null, and callers treat null as
        // "busy". Otherwise a fresh request replaces listRequest, with page size 20, begin and end
        // 0, tuan_id from the fragment arguments and the sell-out filter.
        if (listRequest == null || listRequest.isFinished) {
            listRequest = new GetLimitBrandTuanListRequest();
            listRequest.setSort(sort).setPageSize(20).setBegin(0).setEnd(0)
                    .setTuanId(getArguments().getString("tuan_id")).setFilterSellout(filterSellout);

            /**
             * 秒杀主页签使用秒杀接口
             * **/
            if (timeSlotId > 0) {
                listRequest.setSecKill(true);
                listRequest.setTimeSlotId(timeSlotId);
                // Time slot 4 also sets the last-buy flag; onListLoaded hides the countdown for
                // the same slot.
                if(timeSlotId == 4){
                	listRequest.setLastBuy(true);
                }
            }
            return listRequest;
        }

        return null;
    }

    /**
     * 加载首页
     */
    protected final void loadFirstPage() {
        GetLimitBrandTuanListRequest request = buildRequest();
        if (request != null) {
            // buildRequest has already stored the request in listRequest. Page 1 goes to
            // refreshListener, and the list jumps back to the top.
            listRequest = request;
            listRequest.setPage(1).setRequestListener(refreshListener);
            addRequestToQueue(listRequest);
            listView.setSelection(0);
        } else {
            // A request is still running, so the pull-to-refresh state is ended.
            pullToRefreshList.onRefreshComplete();
        }
    }

    /**
     * 加载下一页
     */
    protected final void loadNextPage() {
        GetLimitBrandTuanListRequest request = buildRequest();
        if (request != null) {
            listRequest = request;
            // The next page goes to loadMoreListener; when busy, the else branch ends the
            // load-more spinner so it does not hang.
            listRequest.setPage(currentPage + 1).setRequestListener(loadMoreListener);
            addRequestToQueue(listRequest);
        } else {
            listView.onLoadMoreCompleted();
        }
    }

    @Override
    public void onDestroyView() {
        // Stop and cancel countdown timer
        if (countdownView != null) {
            // Stops the header countdown view before the view tree goes away, then cancels the
            // ticker as well.
            countdownView.stop();
        }
        super.onDestroyView();
        releaseCountdown();
    }

    /**
     * If mSuctionNotice is missing, the previous begin and end times (initially 0) are kept.
     * Either way the header is forcibly redrawn.
     */
    protected void onListLoaded(LimitBrandTuanList list) {
        if (list.mSuctionNotice != null) {
            tuanBegin = list.mSuctionNotice.mTuanBegin;
            tuanEnd = list.mSuctionNotice.mTuanEnd;
        }
        updateTimeViews(true);

        // Time slot 4 hides the countdown text and view even after updateTimeViews has shown them.
        if (timeSlotId == 4) {
            timeDescText.setVisibility(View.GONE);
            countdownView.setVisibility(View.GONE);
        }
    }

    /**
     * Passes Long.MAX_VALUE as the total and 1000 as the interval. Both onTick and onFinish only
     * run the non-forced update, which checks whether a boundary has been reached.
     */
    protected final class CountdownHelper extends CountDownTimer2 {
        public CountdownHelper() {
            super(Long.MAX_VALUE, 1000);
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            updateTimeViews(false);
        }

        @Override
        public final void onFinish() {
            updateTimeViews(false);
        }
    }

    private void releaseCountdown() {
        if (countdownHelper != null) {
            countdownHelper.cancel();
            countdownHelper = null;
        }
    }

    /**
     * With force set, it picks one of three states from elapsedSince: a negative value for
     * tuanBegin means counting down to the start, a negative value for tuanEnd means counting down
     * to the end, otherwise the countdown is hidden. In seckill mode the tip text is then replaced
     * by seckillStartTip, and the ticker is restarted. Without force, it only changes the header
     * when elapsedSince returns exactly 0 for the begin or end time.
     */
    public final void updateTimeViews(boolean force) {
        if (force) {
            if (TimeUtils.elapsedSince(tuanBegin) < 0) {
            	/**秒杀未开始需要显示时间表**/
            	countdownView.setVisibility(View.VISIBLE);
            	timeDescText.setVisibility(View.VISIBLE);
                countdownView.start(tuanBegin); // 倒计时开始时间
                timeDescText.setText(R.string.start_shop);
                newTimeText.setText(R.string.tip_limit_not_begin);
            } else if (TimeUtils.elapsedSince(tuanEnd) < 0) {
                countdownView.setVisibility(View.VISIBLE);
                timeDescText.setVisibility(View.VISIBLE);
                countdownView.start(tuanEnd); // 倒计时结束时间
                timeDescText.setText(R.string.end_of_shop);
                newTimeText.setText(R.string.tip_limit_begin);
            } else {
                countdownView.setVisibility(View.GONE);
                timeDescText.setVisibility(View.GONE);
                newTimeText.setText(R.string.tip_limit_begin);
            }
            if (timeSlotId > 0)
                newTimeText.setText(seckillStartTip);
            // Releasing first ensures a forced update never leaves two tickers running; the null
            // check after it always passes.
            releaseCountdown();
            if (countdownHelper == null) {
                countdownHelper = new CountdownHelper();
                countdownHelper.start2();
            }
        } else {
            // At the start moment the header switches to counting down to tuanEnd, and the adapter
            // is redrawn so the rows reflect the started deal.
            if (TimeUtils.elapsedSince(tuanBegin) == 0) {
            	countdownView.setVisibility(View.VISIBLE);
            	timeDescText.setVisibility(View.VISIBLE);
                countdownView.start(tuanEnd);
                timeDescText.setText(R.string.end_of_shop);
                if (timeSlotId > 0)
                    newTimeText.setText(seckillEndTip);
                else
                    newTimeText.setText(R.string.tip_limit_begin);
                adapter.notifyDataSetChanged();
            } else if (TimeUtils.elapsedSince(tuanEnd) == 0) {
                countdownView.setVisibility(View.GONE);
                timeDescText.setVisibility(View.GONE);
                if (timeSlotId > 0)
                    newTimeText.setText(seckillStartTip);
                else
                    newTimeText.setText(R.string.tip_limit_begin);
            }
        }
    }

    /**
     * 获取时间表顶部的广告位
     */
    private void loadTimeslotAds() {
        // A null cache hides the whole sub-ad row. Each ad is paired by index with one of the four
        // sub-ad views.
        List<AdsMap> beans = MizheAdsManager.getInstance().getCachedBanners(MizheAdsManager.AdsType.TuanTimeslotAds);
        if (beans != null) {
            topAdsContainer.setVisibility(View.VISIBLE);

            CustomDraweeView[] adwvs = new CustomDraweeView[] { subTopAdsView1, subTopAdsView2, subTopAdsView3,
                    subTopAdsView4 };

            for (int i = 0; i < beans.size(); i++) {
                AdsMap bean = beans.get(i);
                int imgWidth = bean.getInt("width");
                int imgHeight = bean.getInt("height");
                // Make sure width and height are non-zero.
                if (imgWidth != 0 && imgHeight != 0) {
                    // Ads share the screen width equally and keep their own ratio: 4 ads on a 1080
                    // screen are 270 wide each, so a 300x200 ad becomes 200 * 270 / 300 = 180
                    // high.
                    int adsWidth = MizheUtils.getScreenWidth() / beans.size();
                    int adsHeight = imgHeight * adsWidth / imgWidth;
                    adwvs[i].getLayoutParams().width = adsWidth;
                    adwvs[i].getLayoutParams().height = adsHeight;
                }

                FrescoHelper.loadSmallImage(bean.get("img"), adwvs[i]);

                // 设置广告数据
                adwvs[i].setTag(bean);
                adwvs[i].setOnClickListener(new LimitBrandTuanTodayTagClickListener(this));
            }
        } else {
            topAdsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 获取时间表顶部的Banner
     */
    private void loadTimeslotBanner() {
        List<AdsMap> beans = MizheAdsManager.getInstance().getCachedBanners(MizheAdsManager.AdsType.TuanTimeslotBanners);
        if (beans != null && !beans.isEmpty()) {
            // Only the first cached banner is shown. An empty or null cache hides topAdsView.
            final AdsMap bean = beans.get(0);
            topAdsView.setVisibility(View.VISIBLE);

            int imgWidth = bean.getInt("width");
            int imgHeight = bean.getInt("height");
            // Make sure width and height are non-zero.
            if (imgWidth != 0 && imgHeight != 0) {
                // Full screen width with the ad's own ratio. If the size is zero, the 234:750
                // height set in onCreateView stays.
                int adsWidth = MizheUtils.getScreenWidth();
                int adsHeight = imgHeight * adsWidth / imgWidth;
                topAdsView.getLayoutParams().width = adsWidth;
                topAdsView.getLayoutParams().height = adsHeight;
            }

            FrescoHelper.loadSmallImage(bean.get("img"), topAdsView);

            // 设置广告数据
            topAdsView.setTag(bean);
            topAdsView.setOnClickListener(new LimitBrandTuanTodayBannerClickListener(this));
        } else {
            topAdsView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 秒杀未开始时，请求码1001返回后刷新列表
        if (timeSlotId > 0 && TimeUtils.elapsedSince(tuanBegin) < 0) {
            if (requestCode == 1001) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
