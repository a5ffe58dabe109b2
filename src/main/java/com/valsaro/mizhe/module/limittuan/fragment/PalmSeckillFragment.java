/*
 * Hosts the limited seckill area. Three fixed time-slot tabs sit at the top, above a
 * PagerSlidingTabStrip and a ViewPager with one LimitSecKillFragment per configured category tab.
 * onCreate reads the category tabs from ConfigManager and tuan_id from saved state or arguments,
 * then registers on EventBus. onCreateView binds the per-tab views into four parallel lists
 * indexed 0 to 2, then requests the time slots. Choosing a time tab posts a TimeSlots event
 * carrying its 1-based id and stores that id for pages built later. LevelHolder events slide the
 * whole header up or back down.
 */
package com.valsaro.mizhe.module.limittuan.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.valsaro.minebex.analyse.AnalyseTracker;
import com.valsaro.minebex.analyse.BaseFragmentStateAdapter;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.annotation.FieldAnnotation;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.data.LevelHolder;
import com.valsaro.mizhe.fragment.BaseFragment;
import com.valsaro.mizhe.model.MartShowTab;
import com.valsaro.mizhe.model.TimeSlots;
import com.valsaro.mizhe.model.net.GetLimitBrandTuanTimeslotidRequest;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.utils.ads.AdsRouter;
import com.valsaro.mizhe.views.SimpleTopBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 巴掌秒杀专区主fragment，包含多个子tab和下方的ViewPager
 */
@AnalyticsPage(value = "限量秒杀")
public class PalmSeckillFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The ViewPager (vp_tuan) under its analyzer type; the header animations move it together with
     * the tab views.
     */
    @FieldAnnotation
    ViewPagerAnalyzer pagerAnalyzer;
    @FieldAnnotation
    PagerSlidingTabStrip tabStrip;
    @FieldAnnotation
    EmptyView emptyView;

    /**
     * Parallel lists for the three time tabs: index i in each refers to the same tab, and
     * setupTimeSlots, selectTab and showHeader all index them by tab position.
     */
    List<TextView> timeTexts;
    List<TextView> descTexts;
    List<ImageView> arrowImages;
    List<LinearLayout> tabLayouts;
    private String tuanId;
    private View divider;
    private SimpleTopBar topBar;
    private RelativeLayout tabsContainer;

    int tabIndex = 0;
    /**
     * Stays -1 until a time tab has been chosen, and afterwards holds 0, 1 or 2.
     */
    int selectedTab = -1;
    List<MartShowTab> tabs;
    TuanPageAdapter pageAdapter;
    /**
     * 1-based id of the chosen time slot (tab index plus one). It defaults to 1, the first slot,
     * and is copied into every page getItem builds.
     */
    private int timeSlotId = 1;
    private AdsRouter touchDispatcher = AdsRouter.getInstance();
    /**
     * Position most recently built by getItem, used to label the time-tab click event.
     */
    int currentTabIndex = 0;

    protected ViewPager.OnPageChangeListener pageChangeListener = new PalmSeckillPageChangeListener(this);
    /**
     * 24-hour hour:minute text for the slot start times.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * headerVisible records whether the header is shown and animating blocks a new slide while one
     * is running; both guard the show and hide paths.
     */
    private boolean headerVisible = true;
    boolean animating = false;

    // 根据时间段列表刷新顶部tab的开抢时间和状态
    static void setupTimeSlots(PalmSeckillFragment fragment, List list) {
        // Slot i writes to the ith text views, so at most three slots can be shown.
        for (int i = 0; i < list.size(); i++) {
            TimeSlots timeSlot = (TimeSlots) list.get(i);
            // start_time is in seconds; multiplying by 1000L gives the milliseconds Date expects.
            fragment.timeTexts.get(i).setText(fragment.timeFormat.format(new Date(timeSlot.start_time * 1000L)));
            // A negative elapsedSince gets the 即将开抢 label. Otherwise the label is 秒杀进行中, except
            // for slot 0, which is overwritten with 已开抢.
            if (TimeUtils.elapsedSince(timeSlot.start_time) < 0L) {
                fragment.descTexts.get(i).setText("即将开抢");
            } else {
                fragment.descTexts.get(i).setText("秒杀进行中");
                if (i == 0) {
                    fragment.descTexts.get(i).setText("已开抢");
                }
            }
        }
    }

    // 请求顶部时间段信息
    final void requestTimeSlots() {
        // The empty view is shown in its loading state before the request is queued;
        // PalmSeckillLoadListener receives the reply.
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showLoading();
        GetLimitBrandTuanTimeslotidRequest timeSlotRequest = new GetLimitBrandTuanTimeslotidRequest();
        timeSlotRequest.setRequestListener(new PalmSeckillLoadListener(this));
        addRequestToQueue(timeSlotRequest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before onCreateView, which calls tabs.size().
        tabs = ConfigManager.getSharedInstance().getExposeTabs();


        // Saved state takes precedence over arguments, so the tuan_id written in
        // onSaveInstanceState survives recreation.
        if (savedInstanceState != null) {
            tuanId = savedInstanceState.getString("tuan_id");
        } else {
            Bundle args = getArguments();
            if (args != null) {
                tuanId = args.getString("tuan_id", null);
            }
        }

        // Registration lets onEventMainThread(LevelHolder) receive level events.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView  =  inflater.inflate(R.layout.fragment_palm_seckill, container, false);
        topBar = (SimpleTopBar) mFragmentView.findViewById(R.id.top_bar);
        divider = mFragmentView.findViewById(R.id.v_divider);
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        pagerAnalyzer = (ViewPagerAnalyzer) findViewById(R.id.vp_tuan);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_tabs);
        // Fewer than 8 category tabs are stretched to fill the width; with 8 or more each tab
        // keeps its own width.
        if (tabs.size() < 8) {
            tabStrip.setShouldExpand(true);
        } else {
            tabStrip.setShouldExpand(false);
        }
        tabStrip.setTabTextColorSelected(MizheApplication.getApp().getResources().getColor(R.color.mizhe_main_color));
        tabStrip.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.text_main_33));
        // The page change listener is set as a field on the strip, so
        // PalmSeckillPageChangeListener learns of page changes through it.
        tabStrip.pageChangeListener = pageChangeListener;
        topBar.reset();  
        topBar.setBarColor("#f9f9f9");
        // A custom header replaces the default title: its title and tip are hidden while the logo
        // and a back button are shown.
        View centerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_palm_seckill_header_new, null);
        centerView.findViewById(R.id.tv_title).setVisibility(View.GONE);
        centerView.findViewById(R.id.tv_tip).setVisibility(View.GONE);
        centerView.findViewById(R.id.iv_centen_logo).setVisibility(View.VISIBLE);
        View btn_back = centerView.findViewById(R.id.iv_btn_back);
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(new PalmSeckillBackClickListener(this));
        topBar.setCustomViewEnabled(true);
        topBar.setCustomView(centerView);


        tabsContainer = (RelativeLayout)mFragmentView. findViewById(R.id.rl_top_time_tabs);
        // 时间段顶部tab信息
        tabLayouts = new ArrayList<>();
        LinearLayout tab0 = (LinearLayout) mFragmentView.findViewById(R.id.ll_tab_0);
        tabLayouts.add(tab0);
        LinearLayout tab1 = (LinearLayout) mFragmentView.findViewById(R.id.ll_tab_1);
        tabLayouts.add(tab1);
        LinearLayout tab2 = (LinearLayout) mFragmentView.findViewById(R.id.ll_tab_2);
        tabLayouts.add(tab2);
        for (int i = 0; i < 3; i++) {
            LinearLayout tab = tabLayouts.get(i);
            tab.setOnClickListener(this);
        }

        // arrow
        ImageView arrow0 = (ImageView) mFragmentView.findViewById(R.id.iv_tab_0_arrow);
        ImageView arrow1 = (ImageView) mFragmentView.findViewById(R.id.iv_tab_1_arrow);
        ImageView arrow2 = (ImageView) mFragmentView.findViewById(R.id.iv_tab_2_arrow);
        arrowImages = new ArrayList<>();
        arrowImages.add(arrow0);
        arrowImages.add(arrow1);
        arrowImages.add(arrow2);

        // time texts
        TextView time0 = (TextView) mFragmentView.findViewById(R.id.tv_tab_0_time);
        TextView time1 = (TextView) mFragmentView.findViewById(R.id.tv_tab_1_time);
        TextView time2 = (TextView) mFragmentView.findViewById(R.id.tv_tab_2_time);
        timeTexts = new ArrayList<>();
        timeTexts.add(time0);
        timeTexts.add(time1);
        timeTexts.add(time2);

        // desc texts
        TextView timeDesc0 = (TextView) mFragmentView.findViewById(R.id.tv_tab_0_time_desc);
        TextView timeDesc1 = (TextView) mFragmentView.findViewById(R.id.tv_tab_1_time_desc);
        TextView timeDesc2 = (TextView) mFragmentView.findViewById(R.id.tv_tab_2_time_desc);
        descTexts = new ArrayList<>();
        descTexts.add(timeDesc0);
        descTexts.add(timeDesc1);
        descTexts.add(timeDesc2);

        // Requested only after every list is filled, because the time-slot views must exist when
        // the reply is handled.
        requestTimeSlots();
        return mFragmentView;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_tab_0: {// 点击tab
                selectTab(0);
                break;
            }
            case R.id.ll_tab_1: {// 点击tab
                selectTab(1);
                break;
            }
            case R.id.ll_tab_2: {// 点击tab
                selectTab(2);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Logs the click event first, then moves the highlight and, when the tab changes, announces
     * the new slot on EventBus.
     */
    private void selectTab(int index) {

        Map<String, String> eventParams = new HashMap<>();
        String timeName = timeTexts.get(index).getText().toString();
        String tabStatus;
        // An empty status, such as before the slot reply arrives, is logged as 已开抢.
        if(TextUtils.isEmpty(descTexts.get(index).getText()))
            tabStatus="已开抢";
        else
            tabStatus = descTexts.get(index).getText().toString();
        eventParams.put("timetab_name", timeName);
        eventParams.put("timetab_status", tabStatus);
        // Falls back to unknown when currentTabIndex is past the end of tabs or that tab has no
        // desc.
        String tabName = (currentTabIndex ) < tabs.size() && !TextUtils.isEmpty(tabs.get(currentTabIndex).desc) ? tabs.get(currentTabIndex).desc
                : "unknown";
        eventParams.put("tab", tabName);
        AnalyseTracker.getInstance().trackEvent(PalmSeckillFragment.this, "限量秒杀_时间tab_点击",eventParams);

        TimeSlots timeSlot = new TimeSlots();
        // 0 -> index
        if (selectedTab == -1) {
            setTabHighlight(index, true);
            arrowImages.get(index).setVisibility(View.VISIBLE);
            timeTexts.get(index).setTextColor(Color.WHITE);
            descTexts.get(index).setTextColor(Color.WHITE);
            timeTexts.get(index).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

            // Slot ids are 1-based: tab index 0 posts id 1.
            timeSlot.setTime_slot_id(index + 1);
            EventBus.getDefault().post(timeSlot);
            timeSlotId = index + 1;
        } else if (selectedTab != index) {// selectedTab -> index
            setTabHighlight(index, true);
            arrowImages.get(index).setVisibility(View.VISIBLE);

            setTabHighlight(selectedTab, false);
            arrowImages.get(selectedTab).setVisibility(View.GONE);
            timeTexts.get(index).setTextColor(Color.WHITE);
            descTexts.get(index).setTextColor(Color.WHITE);
            timeTexts.get(index).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

            // The previous tab returns to grey #cccccc at 15dip, against white at 18dip for the
            // selected one.
            timeTexts.get(selectedTab).setTextColor(Color.parseColor("#cccccc"));
            descTexts.get(selectedTab).setTextColor(Color.parseColor("#cccccc"));
            timeTexts.get(selectedTab).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

            timeSlot.setTime_slot_id(index + 1);
            EventBus.getDefault().post(timeSlot);
            timeSlotId = index + 1;
        }
		selectedTab = index;
	}

    /**
     * 设置顶部时间段tab的亮暗 bright-亮起 ; 暗下为false
     */
    private void setTabHighlight(int pageId, boolean bright) {

        // Tabs 0 and 2 share the normal_ backgrounds and the middle tab 1 uses the second_ ones;
        // any other index is ignored.
        switch (pageId) {
            case 0:
            case 2:
                if (bright)
                    tabLayouts.get(pageId).setBackgroundResource(R.mipmap.normal_orage);
                else
                    tabLayouts.get(pageId).setBackgroundResource(R.mipmap.normal_black);
                break;
            case 1:
                if (bright)
                    tabLayouts.get(pageId).setBackgroundResource(R.mipmap.second_orage);
                else
                    tabLayouts.get(pageId).setBackgroundResource(R.mipmap.second_black);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("tuan_id", tuanId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Builds one LimitSecKillFragment per category tab, each with the current slot and tuan_id in
     * its arguments.
     */
    protected class TuanPageAdapter extends BaseFragmentStateAdapter {

        public TuanPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).desc;
        }

        @Override
        public Fragment getItem(int position) {
            LimitSecKillFragment mLimitSecKillFragment = new LimitSecKillFragment();
            Bundle bd = new Bundle();
            // Only the first category page is flagged as is_all.
            bd.putBoolean("is_all", position == 0);
            bd.putInt("time_slot_id", timeSlotId);
            // The tab name is the chosen slot's time text: timeSlotId 2 reads timeTexts index 1.
            bd.putString("tab_name", (timeTexts.get(timeSlotId - 1).getText().toString().trim()));
            bd.putString("cat_url",tabs.get(position).api_url);
            bd.putString("tuan_id", tuanId);
            mLimitSecKillFragment.setArguments(bd);
            currentTabIndex = position;
            return mLimitSecKillFragment;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }
    }

    // 侦听EventBus的层级事件，显示或收起顶部的时间段tab
    public void onEventMainThread(LevelHolder levelHolder) {
        // Level 0 shows the header and level 1 hides it; any other level is ignored.
        if (levelHolder.level == 0) {
            showHeader();
        } else if (levelHolder.level == 1) {
            // The slide distance is the first time tab's height. With a height of 120px, the
            // strip, the time tabs, the divider and the pager all move from translationY 0 to -120
            // together.
            if (!animating && headerVisible) {
                headerVisible = false;
                AnimatorSet set = new AnimatorSet();
                set.playTogether(ObjectAnimator.ofFloat(tabStrip, "translationY", 0, -tabLayouts.get(0).getHeight()),
                        ObjectAnimator.ofFloat(tabsContainer, "translationY", 0, -tabLayouts.get(0).getHeight()),
                        ObjectAnimator.ofFloat(divider, "translationY", 0, -tabLayouts.get(0).getHeight()),
                        ObjectAnimator.ofFloat(pagerAnalyzer, "translationY", 0, -tabLayouts.get(0).getHeight()));
                set.setDuration(300).start();
                // PalmSeckillIconAnimationListener is attached to this hide animation.
                set.addListener(new PalmSeckillIconAnimationListener(this));
            }
        }
    }

    /**
     * Reverses the hide slide, from minus the first time tab's height back to 0, and attaches
     * PalmSeckillFlagAnimationListener.
     */
    public final void showHeader() {
        if (!animating && !headerVisible) {
            headerVisible = true;
            AnimatorSet set = new AnimatorSet();
            set.playTogether(ObjectAnimator.ofFloat(tabStrip, "translationY", -tabLayouts.get(0).getHeight(), 0),
                    ObjectAnimator.ofFloat(tabsContainer, "translationY", -tabLayouts.get(0).getHeight(), 0),
                    ObjectAnimator.ofFloat(divider, "translationY", -tabLayouts.get(0).getHeight(), 0),
                    ObjectAnimator.ofFloat(pagerAnalyzer, "translationY", -tabLayouts.get(0).getHeight(), 0));
            set.setDuration(300).start();
            set.addListener(new PalmSeckillFlagAnimationListener(this));
            // selectedTab must be 0 to 2 here; at -1 this lookup throws.
            arrowImages.get(selectedTab).setVisibility(View.VISIBLE);
        }
    }

}
