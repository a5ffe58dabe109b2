/*
 * Hosts the two-tab group buying screen: a ViewPager of child fragments under a tab strip, a
 * custom top bar and a join button. onCreateView wires the views, tabs and listeners and reads the
 * rule URL into joinTip. One GroupClickListener instance is attached to the join button and to the
 * join dialog's views. requestJoin queues a TuanBuyJoinRequest answered by a JoinResultCallback,
 * and showJoinDialog builds the dialog carrying that same listener.
 */
package com.valsaro.mizhe.module.limittuan.fragment;

import android.app.Dialog;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.valsaro.minebex.analyse.BaseFragmentStateAdapter;
import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.fragment.BaseFragment;
import com.valsaro.mizhe.module.tuanbuy.fragment.BaotuanIntroFragment;
import com.valsaro.mizhe.module.tuanbuy.request.TuanBuyJoinRequest;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.views.SimpleTopBar;

@AnalyticsPage(title = "精选组团")
public class LimitGroupFragment extends BaseFragment {

    private ViewPager viewPager;
    private GroupPagerAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip;
    String[] titles;
    private SimpleTopBar topBar;
    private FrameLayout joinButton;
    /**
     * Field initializers run at construction, so this listener and clickListener below exist
     * before onCreateView attaches them.
     */
    protected ViewPager.OnPageChangeListener pageChangeListener = new GroupPageChangeListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    TuanBuyJoinRequest joinRequest;
    Dialog joinDialog;
    public String joinTip = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        titles = new String[]{"精选组团", "我的组团"};
        mFragmentView = inflater.inflate(R.layout.fragment_expose_group, container, false);
        tabStrip = (PagerSlidingTabStrip) mFragmentView.findViewById(R.id.psts_group_tab);
        viewPager = (ViewPager) mFragmentView.findViewById(R.id.vp_mart_group);
        joinButton = (FrameLayout) mFragmentView.findViewById(R.id.fl_join);
        joinButton.setOnClickListener(clickListener);
        // The child fragment manager keeps the tab fragments owned by this fragment.
        pagerAdapter = new GroupPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setTabTextColorSelected(MizheApplication.getApp().getResources().getColor(R.color.bg_red));
        tabStrip.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.text_main_33));
        // The strip's pageChangeListener field is set before setViewPager hands it the pager.
        tabStrip.pageChangeListener = pageChangeListener;
        tabStrip.setTypeface(null, Typeface.NORMAL);
        tabStrip.setViewPager(viewPager);
        tipView = (TextView) mFragmentView.findViewById(R.id.tv_tip);
        joinButton = (FrameLayout) mFragmentView.findViewById(R.id.fl_join);
        joinButton.setOnClickListener(clickListener);
        topBar = (SimpleTopBar) mFragmentView.findViewById(R.id.top_bar);
        topBar.reset();
        topBar.setBarBackgroundColor("#f9f9f9");
        View view=LayoutInflater.from(getActivity()).inflate(R.layout.item_palm_seckill_header, null);

        view.findViewById(R.id.iv_category).setVisibility(View.GONE);
        TextView tv_title= (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("精选组团");
        // The back button is shown only when the host activity isn't HomeActivity.
        if(!(getActivity() instanceof HomeActivity)){
            View back=view.findViewById(R.id.ll_btn_back);
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(new GroupBackListener(this));
        }
        view.findViewById(R.id.tv_tip).setVisibility(View.VISIBLE);
        view.findViewById(R.id.ll_btn_category).setOnClickListener(new RuleClickListener(this));
        topBar.setShowCustomView(true);
        topBar.setCustomView(view);
        // joinTip is re-read from ConfigManager's group rule URL each time the view is created.
        joinTip = ConfigManager.getSharedInstance().getGroupRuleUrl();
        return mFragmentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }


    private TextView tipView;
    int selectedTab = 0;


    private final class GroupPagerAdapter extends BaseFragmentStateAdapter {
        public GroupPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            // Titles come from the array set in onCreateView; its two entries match getCount's 2.
            return titles[position];
        }

        @Override
        public final Fragment getItem(int position) {
            BaseFragment fragment;
            // Tab 0 gets a LimitQualityFragment with its title in the tab_name argument, any other
            // position a BaotuanIntroFragment; both receive the title through setTab.
            if (position == 0) {
                LimitQualityFragment previewHotFragment = new LimitQualityFragment();
                fragment = previewHotFragment;
                Bundle bundle = new Bundle();
                bundle.putString("tab_name", getPageTitle(position).toString());
                previewHotFragment.setArguments(bundle);
                previewHotFragment.setTab(titles[position]);
            } else {
                BaotuanIntroFragment baotuanIntroFragment = new BaotuanIntroFragment();
                fragment = baotuanIntroFragment;
                baotuanIntroFragment.setTab(titles[position]);
            }
            return fragment;
        }

        @Override
        public final int getCount() {
            return 2;
        }
    }

    View.OnClickListener clickListener = new GroupClickListener(this);

    void requestJoin(String param) {
        // A new join request is queued only when none exists or the last one finished; calls while
        // one is pending do nothing.
        if (joinRequest == null || joinRequest.isFinished) {
            joinRequest = new TuanBuyJoinRequest(param);
            joinRequest.setRequestListener(new JoinResultCallback(this));
            addRequestToQueue(joinRequest);
        }
    }

    void showJoinDialog(String intro) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_join, null);
        // A new Dialog is created on every call and kept in joinDialog.
        joinDialog = new Dialog(getActivity(), R.style.dialog_dim);
        // 对话框宽度为屏幕宽度的4/5
        int width = MizheUtils.getScreenWidth() * 4 / 5;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        joinDialog.setContentView(view, params);
        // Touching outside doesn't dismiss the dialog; the cancel view carries the shared click
        // listener instead.
        joinDialog.setCanceledOnTouchOutside(false);
        View introView = view.findViewById(R.id.tv_bt_intro);
        // A null or empty intro hides the intro view; otherwise the text is stored as the view's
        // tag next to the shared click listener.
        if (TextUtils.isEmpty(intro)) {
            introView.setVisibility(View.GONE);
        } else {
            introView.setVisibility(View.VISIBLE);
            introView.setTag(intro);
            introView.setOnClickListener(clickListener);
        }
        view.findViewById(R.id.b_sure).setOnClickListener(clickListener);
        view.findViewById(R.id.iv_cancel).setOnClickListener(clickListener);
        joinDialog.show();
    }
}
