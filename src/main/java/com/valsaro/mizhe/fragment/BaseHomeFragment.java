/*
 * Hosts the home screen: a tab strip over a pager of child fragments, plus a bottom banner that
 * prompts either registration or phone binding. Subclasses supply the tab list through getTabs and
 * the page fragments through getFragment. HomePagerAdapter reads the shared mTabs list for its
 * page count and titles, so mTabs must be filled before the adapter is attached. A HomeTabsEvent
 * replaces mTabs and forces every page to rebuild. The banner is set up again on each resume, and
 * its view tag (0 or 1) tells the click handlers which prompt is showing.
 */
package com.valsaro.mizhe.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.astuetz.PagerSlidingTabStrip.ErroListener;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.module.bind.activity.BindActivity;
import com.valsaro.mizhe.activity.LoginActivity;
import com.valsaro.mizhe.annotation.InjectView;
import com.valsaro.mizhe.event.HomeTabsEvent;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.model.HomeTab;
import com.valsaro.mizhe.utils.AppConfig;
import com.valsaro.mizhe.utils.IntentUtils;
import com.valsaro.mizhe.utils.MizheLog;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.views.MizheHomePageViewPaper;
import com.valsaro.mizhe.views.SimpleTopBar;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseHomeFragment extends BaseMizheFragment {

    /**
     * Injected fields like this one are set to null by BaseMizheFragment.releaseViews when the
     * view is destroyed, so they are only usable between onCreateView and onDestroyView.
     */
    @InjectView
    protected ViewPager mViewPage;
    @InjectView
    protected PagerSlidingTabStrip mTabView;
    @InjectView
    protected SimpleTopBar mTopBar;
    protected HomePagerAdapter mAdapter;

    /**
     * Shared with HomePagerAdapter, which takes getCount and the page titles from this list, so
     * changing it must be followed by notifyDataSetChanged.
     */
    List<HomeTab> mTabs = new ArrayList<HomeTab>();

    /**
     * Index of the page last selected through the strip, set by the page-change listener and
     * checked by notifyAdapterUpdate.
     */
    protected int mSelectedPos;
    protected boolean isNewFour = false;

    @InjectView
    View mBottomBanner;
    @InjectView
    private View mBottomClose;
    @InjectView
    private TextView mBottomContentView;
    @InjectView
    private TextView mBottomButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base implementation only returns mFragmentView, so the layout inflated below is what
        // this method returns.
        super.onCreateView(inflater, container, savedInstanceState);
        MizheLog.e("baseHomeFragment", "create");
        mFragmentView = inflater.inflate(R.layout.fragment_home, container, false);
        mTopBar = (SimpleTopBar) mFragmentView.findViewById(R.id.custom_topbar);
        mViewPage = (MizheHomePageViewPaper) mFragmentView.findViewById(R.id.viewpager);
        mTabView = (PagerSlidingTabStrip) mFragmentView.findViewById(R.id.tabs);
        mTabView.setTabTextColorSelected(MizheApplication.getApp().getResources().getColor(R.color.text_red));
        mTabView.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.switch_button_text_1));

        // These lookups go through BaseMizheFragment.findViewById, which needs mFragmentView, so
        // they must stay after the inflate above.
        mBottomBanner = this.findViewById(R.id.rl_bottom_banner);
        mBottomClose = this.findViewById(R.id.iv_banner_close);
        mBottomContentView = (TextView) this.findViewById(R.id.tv_bottom_text);
        mBottomButton = (TextView) this.findViewById(R.id.tv_bottom_button);
        mBottomClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tag 0 dismisses the register prompt for good by clearing its preference flag;
                // tag 1 records the current time so the bind prompt stays hidden for another 15
                // days.
                if ((Integer) mBottomBanner.getTag() == 0) {
                    PreferenceUtils.setBoolean(getActivity(), "pre_key_actived_not_register", false);
                } else {
                    PreferenceUtils.setLong(getActivity(), "pre_key_login_not_phone_time", TimeUtils.secondsSince(0L));
                }
                mBottomBanner.setVisibility(View.GONE);
            }
        });
        mBottomButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The same tag picks the target: 0 opens the login screen with page_type 1, and 1
                // opens the bind screen with type 1, each logging its own analytics event.
                int bannerType = (Integer) mBottomBanner.getTag();
                Intent intent = new Intent();
                if (bannerType == 0) {
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.putExtra("page_type", 1);
                    MobclickAgent.onEvent(getActivity(), "kFloatRegisterClick");
                } else {
                    intent.setClass(getActivity(), BindActivity.class);
                    intent.putExtra("type", 1);
                    MobclickAgent.onEvent(getActivity(), "kFloatBindPhoneClick");
                }
                IntentUtils.startActivityAnimFromLeft(getActivity(), intent);
            }
        });
        return mFragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the banner reflects a login or a phone binding that happened on
        // another screen.
        showBottomBanner();
    }

    // banner tag 0: register prompt, tag 1: bind phone prompt
    private void showBottomBanner() {
        // The flag defaults to true, so the register prompt can show until the user closes it
        // once.
        boolean actived = PreferenceUtils.getBoolean(this.getActivity(), "pre_key_actived_not_register", true);
        if (MizheApplication.isFiveDayActived() && !mApp.isLogin() && actived) {
            mBottomBanner.setVisibility(View.VISIBLE);
            mBottomBanner.setTag(0);
            String activedText = AppConfig.getInstance().getRegisterBannerText();
            mBottomContentView.setText(activedText);
            mBottomButton.setText(R.string.activity_register);
        } else {
            long time = PreferenceUtils.getLong(this.getActivity(), "pre_key_login_not_phone_time");
            // 15 * 86400 = 1,296,000 seconds, so the bind prompt comes back only when more than 15
            // days have passed since the stored close time.
            if (mApp.isLogin() && TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().tel) && (TimeUtils.secondsSince(time) > 15 * 86400)) {
                mBottomBanner.setVisibility(View.VISIBLE);
                mBottomBanner.setTag(1);
                mBottomContentView.setText(R.string.home_bottom_text_bind);
                mBottomButton.setText(R.string.bind_mobile);
            } else {
                mBottomBanner.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Pages come from the child fragment manager, and the count and titles come from the host's
     * mTabs.
     */
    public static class HomePagerAdapter extends FragmentPagerAdapter {

        final BaseHomeFragment fragment;

        private int mUpdateFlags = 0;

        public HomePagerAdapter(BaseHomeFragment fragment,
                                FragmentManager supportFragmentManager) {
            super(supportFragmentManager);

            this.fragment = fragment;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Reuses a page the child FragmentManager still holds under the pager's tag for this
            // position, and asks the host to build one only when none is found.
            fragment = findExistingFragment(position);
            if (fragment != null)
                return fragment;

            fragment = this.fragment.getFragment(position);
            return fragment;
        }

        private Fragment findExistingFragment(int position) {
            Fragment fragment = null;
            // The tag is built from R.id.viewpager and the position, and must match the tag
            // FragmentPagerAdapter gives its pages, or a new fragment is made each time.
            fragment = this.fragment.getChildFragmentManager().findFragmentByTag(Utils.makeFragmentName(R.id.viewpager, position));
            return fragment;
        }

        /**
         * Once the counter runs out, it falls back to the default answer, so later data changes
         * keep existing pages in place.
         */
        public int getItemPosition(Object object) {
            int result;
            // 强制全部刷新
            if (mUpdateFlags > 0) {
                result = POSITION_NONE;
                mUpdateFlags--;
            } else {
                result = super.getItemPosition(object);
            }
            return result;
        }

        @Override
        public void notifyDataSetChanged() {
            // The counter is loaded before the superclass call, so it covers the
            // getItemPosition calls made during it, one per page. With 4 tabs, the next 4 calls
            // return POSITION_NONE.
            mUpdateFlags = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return fragment.mTabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The first tab's title ignores mTabs and depends only on isNewFour.
            if (position == 0)
                return fragment.isNewFour ? "今日上新" : "上新";
            // An empty tab list gives an empty title instead of an index error.
            return fragment.mTabs.size() > 0 ? fragment.mTabs.get(position).mTitle : "";
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MizheLog.e("baseHomeFragment", "activityCreated");
        // The tabs are loaded before the adapter is created because getCount reads mTabs straight
        // away.
        mTabs.clear();
        mTabs.addAll(getTabs());

        mAdapter = new HomePagerAdapter(this, getChildFragmentManager());
        mViewPage.setAdapter(mAdapter);
        mTabView.setViewPager(mViewPage);
        // Registered here and unregistered in onDestroyView so that HomeTabsEvent reaches
        // onEventMainThread only while the view exists.
        EventBus.getDefault().register(this);

        // The listener is set on the strip, which passes on the pager's callbacks.
        mTabView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Records the moment the user leaves the first page; pos holds the previously
                // selected position.
                if (mSelectedPos == 0 && position != pos) {// 刚刚首页
                    mLastHomeTime = System.currentTimeMillis();
                }
                BaseHomeFragment.this.mSelectedPos = position;
                pos = position;
                onCateSelected(position);

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mTabView.setErroListener(new ErroListener() {

            @Override
            public void onErroListener(int i) {
                // Sends the failing child index as part of the analytics event name.
                MobclickAgent.onEvent(getActivity(), "tabstrip getchirdAt " + i + " == null");
            }
        });
    }

    /**
     * Hook for subclasses, called after mSelectedPos has been updated.
     */
    protected void onCateSelected(int position) {

    }

    protected abstract Fragment getFragment(int position);

    protected void notifyAdapterUpdate() {
        // 1000 * 60 * 30 = 1,800,000 ms, so after 30 minutes away from the first page the pager
        // jumps back to page 0. Nothing happens until the user has left page 0 at least once.
        if (mSelectedPos != 0 && mLastHomeTime != 0 && System.currentTimeMillis() - mLastHomeTime > 1000 * 60 * 30) {
            if (mViewPage.getChildCount() > 0) {
                mViewPage.setCurrentItem(0);
            }
        }
    }

    long mLastHomeTime;
    int pos;

    public void onEventMainThread(HomeTabsEvent event) {
        MizheLog.e("baseHomeFragment", "eventMianThread");

        // Tabs count as unchanged only when the size and every title match in order; other HomeTab
        // fields are not compared.
        boolean tabsSame = mTabs.size() == getTabs().size();

        if (tabsSame) {
            for (int i = 0; i < mTabs.size(); i++) {
                // getTabs is called again on every step, so it should cheaply return the same list
                // each time.
                if (!TextUtils.equals(mTabs.get(i).mTitle, getTabs().get(i).mTitle)) {
                    tabsSame = false;
                    break;
                }
            }
        }

        if (!tabsSame) {
            mTabs.clear();
            mTabs.addAll(getTabs());
            // With an empty list, mTabs is still cleared, the adapter and strip are told, and an
            // error report is sent.
            if (getTabs().isEmpty()) {
                mAdapter.notifyDataSetChanged();
                mTabView.notifyDataSetChanged();
                MobclickAgent.reportError(getActivity(), "BaseHomeFragment getTabs() == null in " + "homeFragment");
            } else {
                mAdapter.notifyDataSetChanged();
                mTabView.notifyDataSetChanged();
                // After a real tab change the pager goes back to the first page.
                mViewPage.setCurrentItem(0);
            }
        }
    }

    protected abstract List<HomeTab> getTabs();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super.onDestroyView, which has already set the injected views to null.
        EventBus.getDefault().unregister(this);
    }

}
