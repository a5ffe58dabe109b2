/*
 * Shows the seckill screen as a ViewPager with one LimitBrandTuanTodayFragment page per time slot,
 * under a SecKillPagerSlidingTabStrip, with a header whose category button slides a grid of
 * category names in and out. onCreateView wires the views and calls loadLimitBrands, and a
 * successful response hands the slots to TuanPageAdapter.setTimeSlots. That method appends a final
 * slot, assigns a state to each earlier slot, and the adapter then builds "time,status" titles
 * that the tab strip splits. The enabled flag follows the pager's drag state and gates opening and
 * closing of the panel, and hideTopView records a picked grid position in selectedIndex.
 */
package com.valsaro.mizhe.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.astuetz.SecKillPagerSlidingTabStrip;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.annotation.ViewMember;
import com.valsaro.mizhe.model.LimitBrandTuanList;
import com.valsaro.mizhe.model.MartShowTab;
import com.valsaro.mizhe.model.TimeSlots;
import com.valsaro.mizhe.model.net.request.GetLimitBrandTuanListRequest;
import com.valsaro.mizhe.module.tuanbuy.activity.BaotuanIntroActivity;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.utils.ConfigManager;
import com.valsaro.mizhe.utils.LoginUtils;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.utils.UiUtils;
import com.valsaro.mizhe.views.EmptyView;
import com.valsaro.mizhe.views.SimpleTopBar;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 掌上秒杀页面，按时间段分页展示秒杀商品
 */
public class PalmSeckillFragment extends BaseMizheFragment implements View.OnClickListener,
        BaotuanIntroActivity.MyGroupTextHider {

    /**
     * Read from the arguments on first creation or from the saved state on recreation, and written
     * back in onSaveInstanceState; pages built by the adapter always get 0 instead.
     */
    private int tuanId;

    /**
     * The animations are rebuilt on each open or close and kept in fields so the listeners of one
     * animation can start another.
     */
    TranslateAnimation slideInAnimation;

    TranslateAnimation slideOutAnimation;

    AlphaAnimation fadeInAnimation;

    AlphaAnimation fadeOutAnimation;

    @ViewMember
    ViewPager viewPager;

    @ViewMember
    TuanPageAdapter pageAdapter;

    @ViewMember
    SecKillPagerSlidingTabStrip tabStrip;

    @ViewMember
    private View categoryButton;

    @ViewMember
    private SimpleTopBar topBar;

    @ViewMember
    private TextView myGroupText;

    @ViewMember
    public LinearLayout myGroupView;
    
    @ViewMember
    View topView;

    @ViewMember
    View typeLayout;

    /**
     * Starts empty so that toArray in onCreateView allocates an array sized to the configured tab
     * list.
     */
    MartShowTab[] martShowTabs = {};

    /**
     * Grid position picked last; it changes only when the panel closes with an index other than
     * -1.
     */
    int selectedIndex = 0;

    @ViewMember
    EmptyView emptyView;
    
    /**
     * False while the user drags the pager and true once it is idle, so the panel cannot open or
     * close mid-swipe.
     */
    boolean enabled = true;
    
    protected ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
            
            // State 1 is ViewPager dragging and 0 is idle; settling (2) leaves the flag as it was.
            if (state == 1) {
                enabled = false;
            }

            if (state == 0) {
                enabled = true;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Switching pages closes an open panel without recording a choice.
            if (topView != null && topView.getVisibility() == View.VISIBLE) {
                hideTopView(-1);
            }
        }

    };

    /**
     * Formats slot start times as hour and minute for tab titles, using the default locale and
     * time zone.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    /**
     * Shows the loading state and asks for the first 20 seckill items of slot 0. Only success
     * fills the pager, and completion hides the empty view, so after an error the pager has no
     * pages.
     */
    final void loadLimitBrands() {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showLoading();

        GetLimitBrandTuanListRequest request = new GetLimitBrandTuanListRequest();

        request.setTimeSlotId(0).setPageSize(20).setBegin(0).setEnd(0).setSecKill(true);
        request.setRequestListener(new RequestListener<LimitBrandTuanList>() {
            @Override
            public void onComplete() {
                emptyView.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onSuccess(LimitBrandTuanList result) {
                // time_slots may be null; setTimeSlots then starts from an empty list.
                pageAdapter.setTimeSlots(result.time_slots);
            }
        });
        sendRequest(request);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the arguments supply tuan_id, with 0 as the default; on recreation the
        // saved bundle is used instead.
        if (savedInstanceState == null) {
            Bundle args = getArguments();
            if (args != null) {
                tuanId = args.getInt("tuan_id", 0);
            }
        } else {
            tuanId = savedInstanceState.getInt("tuan_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        rootView = inflater.inflate(R.layout.fragment_palm_seckill, container, false);
        topBar = (SimpleTopBar) rootView.findViewById(R.id.top_bar);
        martShowTabs = ConfigManager.getInstance().getMartShowTabs().toArray(martShowTabs);
        myGroupText = (TextView)findView(R.id.tv_my_group);
        emptyView = (EmptyView)findView(R.id.ev_empty);
        
        topView = findView(R.id.top_view);
        typeLayout = findView(R.id.type_layout);
        // The category panel and its dimmed backdrop start hidden until the category button opens
        // them.
        topView.setVisibility(View.GONE);
        typeLayout.setVisibility(View.GONE);
        typeLayout.setOnClickListener(this);
        
        myGroupView = (LinearLayout)findView(R.id.iv_my_group);
        myGroupView.setOnClickListener(this);
        
        viewPager = (ViewPager) findView(R.id.vp_tuan);
        pageAdapter = new TuanPageAdapter(getChildFragmentManager());
        viewPager.setAdapter(pageAdapter);

        tabStrip = (SecKillPagerSlidingTabStrip) findView(R.id.pager_tabs);
        tabStrip.setTabTextColorSelected(MizheApplication.getApp().getResources().getColor(R.color.white));
        tabStrip.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.text_main_aa));
        tabStrip.setViewPager(viewPager);
        tabStrip.pageChangeListener = pageChangeListener;

        topBar.clearViews();
        topBar.setBackgroundColor("#f9f9f9");
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.item_palm_seckill_header,
                null);

        // The back button is shown only when the host is not HomeActivity.
        if (!(getActivity() instanceof HomeActivity)) {
            View back = header.findViewById(R.id.ll_btn_back);
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(this);
        }

        categoryButton = header.findViewById(R.id.ll_btn_category);
        categoryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleTypeLayout();
            }
        });

        topBar.setCustomViewVisible(true);
        topBar.setCustomView(header);

        // Starts the request that fills the pager once the views exist.
        loadLimitBrands();

        return rootView;
    }

    /*
     * 展开或收起小类选择面板
     */
    private void toggleTypeLayout() {
        // Acts only while the pager is idle: an open panel is closed without a choice, and a
        // closed one is opened.
        if (enabled) {
            if (topView.getVisibility() == View.VISIBLE) {
                hideTopView(-1);
            } else {
                typeLayout.setVisibility(View.VISIBLE);
                // Slides the panel from one screen height above down to its place in 300 ms.
                slideInAnimation = new TranslateAnimation(0, 0, -UiUtils.getScreenHeight(getActivity()), 0);
                slideInAnimation.setDuration(300);
                fadeInAnimation = new AlphaAnimation(0, 1);
                fadeInAnimation.setDuration(300);
                // The backdrop fade starts first, and its start callback shows the panel and
                // starts the slide, so both animations run together.
                fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                        topView.setVisibility(View.VISIBLE);
                        topView.startAnimation(slideInAnimation);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }
                });
                slideInAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                        // The category button stays disabled during the slide so a second tap
                        // cannot toggle the panel mid-animation.
                        categoryButton.setEnabled(false);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        categoryButton.setEnabled(true);
                    }
                });
                ((GridView) topView.findViewById(R.id.choose_gridview))
                        .setAdapter(new ChooseTypeAdapter(getActivity()));
                // The grid gets a fresh adapter on each opening, so it reflects martShowTabs as
                // they are at that moment.
                typeLayout.startAnimation(fadeInAnimation);
            }
        }
    }
    
    /**
     * Feeds the category grid with "全部" followed by each configured tab's desc, padded with blank
     * cells to fill the last row of three.
     */
    public final class ChooseTypeAdapter extends BaseAdapter {
        private Context context;
        ChooseTypeHolder holder;

        ChooseTypeAdapter(Context context) {
            this.context = context;
        }
        
        List<String> types = new ArrayList<String>();
        
        {
            // The initializer runs after the list field is created and before the constructor
            // body, reading the fragment's martShowTabs. For example, 3 tabs give 4 items, 4 % 3 =
            // 1, so two blanks make 6; 4 tabs give 5 items, 5 % 3 = 2, so one blank makes 6.
            types.clear();
            types.add("全部");
            for (int i=0; i<martShowTabs.length; i++) {
                types.add(martShowTabs[i].desc);
            }
            
            if (types.size()%3 == 1) {
                types.add("");
                types.add("");
            } else if (types.size()%3 == 2) {
                types.add("");
            } 
        }

        @Override
        public final int getCount() {
            return types != null && types.size() > 0 ? types.size() : 0;
        }

        @Override
        public final Object getItem(int position) {
            return null;
        }

        @Override
        public final long getItemId(int position) {
            return 0;
        }

        @Override
        public final View getView(final int position, View convertView, ViewGroup parent) {
            // On first inflation the default text colors and indicator visibility are stored in
            // the holder, so a recycled view can be reset when it moves to another position.
            if (convertView == null) {
                holder = new ChooseTypeHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_type,null);
                holder.typeText = (TextView)convertView.findViewById(R.id.tv_type);
                holder.chooseLayout = (RelativeLayout)convertView.findViewById(R.id.choose_layout);
                holder.bottomIndicator = convertView.findViewById(R.id.v_bottom_indicater);
                holder.defaultTextColors = holder.typeText.getTextColors();
                holder.defaultIndicatorVisibility = holder.bottomIndicator.getVisibility();
                convertView.setTag(holder);
            } else {
                holder = (ChooseTypeHolder) convertView.getTag();
            }
            // Position 0 is always highlighted; the highlight does not follow selectedIndex.
            if (position == 0) {
                holder.typeText.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.mizhe_main_color));
                holder.bottomIndicator.setVisibility(View.VISIBLE);
            } else {
                holder.typeText.setTextColor(holder.defaultTextColors);
                holder.bottomIndicator.setVisibility(holder.defaultIndicatorVisibility);
            }
            
            holder.typeText.setText(types.get(position));
            // Each bind sets a new listener bound to this position; a click closes the panel and
            // records the position, blank padding cells included.
            holder.chooseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideTopView(position);
                }
            });

            return convertView;
        }
        
        private final class ChooseTypeHolder {
            TextView typeText;
            RelativeLayout chooseLayout;
            View bottomIndicator;
            ColorStateList defaultTextColors;
            int defaultIndicatorVisibility;
        }
    }
    
    @Override
    public void onClick(View v) {
    	NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.ll_btn_back:
                getActivity().onBackPressed();
                break;
            case R.id.type_layout:
                // A tap on the backdrop closes the panel only when the pager is idle and the panel
                // is open.
                if (enabled && topView.getVisibility() == View.VISIBLE) {
                    hideTopView(-1);
                }
                break;
            case R.id.iv_my_group:
              MobclickAgent.onEvent(MizheApplication.getApp(), "kLimitTabsClicks", "我的组团");
                // The group page starts only when interceptIfNotLogin returns false.
                if (!LoginUtils.interceptIfNotLogin((Context) getActivity())) {
                    Intent i = new Intent(getActivity(), BaotuanIntroActivity.class);
                    startActivity(i);
                }
                break;
        }
    }

    /**
     * Turns the loaded time slots into pager pages and into the "time,status" titles that
     * SecKillPagerSlidingTabStrip splits.
     */
    protected class TuanPageAdapter extends FragmentPagerAdapter {
        List<TimeSlots> timeSlots;

        public TuanPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // start_time is multiplied by 1000 before being formatted, and is left out when 0.
            // Types 1, 2 and 3 add a status after a comma. Any other type, as on the appended slot
            // that setTimeSlots never assigns, gives "最后疯抢,null", whose status the tab strip
            // hides.
            TimeSlots slots = timeSlots.get(position);
            StringBuilder sb = new StringBuilder();
            if (slots.start_time != 0)
                sb.append(timeFormat.format(new Date(slots.start_time * 1000)));
            switch (slots.type) {
                case 1:
                    sb.append(",已开抢");
                    break;
                case 2:
                    sb.append(",秒杀进行中");
                    break;
                case 3:
                    sb.append(",即将开抢");
                    break;
                default:
                    sb.append("最后疯抢,null");
                    break;
            }

            return sb.toString();
        }

        public final void setTimeSlots(List<TimeSlots> timeSlots) {
            // The given list is kept and appended to directly, not copied.
            this.timeSlots = timeSlots;
            if (this.timeSlots == null){
            	this.timeSlots = new ArrayList<TimeSlots>();
            }
            // 追加“最后疯抢”时间段
            this.timeSlots.add(new TimeSlots().setTime_slot_id(4));
            
            // The appended slot has no start_time set here and is skipped by the loop, so it only
            // serves as the "next" of the last real slot.
            int size = this.timeSlots.size();
            // A slot that starts after now becomes 3. A started slot becomes 1 if the next slot
            // has also started, and 2 otherwise. With now 12:30 and slots 10:00, 12:00 and 14:00,
            // the results are 1, 2 and 3.
            for (int i = 0; i < size - 1; i++) {
                long now = TimeUtils.getCurrentTime(0L);
                TimeSlots next = this.timeSlots.get(i);
                if (next.start_time > now) {
                    // 即将开抢
                    next.type = 3;
                } else {
                    next = this.timeSlots.get(i + 1);
                    if (next.start_time > 0 && next.start_time < now) {
                        // 已开抢
                        this.timeSlots.get(i).type = 1;
                    } else {
                        // 秒杀进行中
                        this.timeSlots.get(i).type = 2;
                    }
                }

            }
            // Makes the pager read the new count and titles again.
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            // Reuses a page already held by the child FragmentManager under the tag built by
            // UiUtils.makeFragmentName, and creates one only if none is found.
            Fragment fragment = getChildFragmentManager().findFragmentByTag(
                    UiUtils.makeFragmentName(R.id.vp_tuan, (long) position));
            if (fragment == null) {
                LimitBrandTuanTodayFragment f = new LimitBrandTuanTodayFragment();
                f.myGroupTextHider = PalmSeckillFragment.this;
                // Slot id, title and hider are set as fields rather than arguments, so only
                // tuan_id is in the page's arguments.
                f.timeSlotId = timeSlots.get(position).time_slot_id;
                f.pageTitle = pageAdapter.getPageTitle(position).toString();
                Bundle args = new Bundle();
                args.putInt("tuan_id", 0);
                f.setArguments(args);
                fragment = f;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Reports zero pages until the first successful load.
            return timeSlots == null ? 0 : timeSlots.size();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves tuanId so onCreate can restore it on recreation.
        outState.putInt("tuan_id", tuanId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    
    final void hideTopView(int position) {
        // Slides the panel up by one screen height in 300 ms; the slide's start callback starts
        // the backdrop fade so both run together.
        slideOutAnimation = new TranslateAnimation(0, 0, 0, -UiUtils.getScreenHeight(getActivity()));
        slideOutAnimation.setDuration(300);

        fadeOutAnimation = new AlphaAnimation(1, 0);
        fadeOutAnimation.setDuration(300);
        final int pos = position;
        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                typeLayout.startAnimation(fadeOutAnimation);
                categoryButton.setEnabled(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                topView.setVisibility(View.GONE);
                typeLayout.setVisibility(View.GONE);
                categoryButton.setEnabled(true);
                // -1 means the panel closed without a choice, leaving selectedIndex unchanged.
                if (pos != -1) {
                    selectedIndex = pos;
                }
            }
        });

        topView.startAnimation(slideOutAnimation);

    }

    @Override
    public final void hideMyGroupText() {
        // Called by the pages through MyGroupTextHider to hide the group label.
        myGroupText.setVisibility(View.GONE);
    }

}
