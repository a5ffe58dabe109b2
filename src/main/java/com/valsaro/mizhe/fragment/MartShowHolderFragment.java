/*
 * Hosts the tab strip and ViewPager that switch between mart show pages, with the tab list read
 * from AppConfig when the view is made. onResume and notifyAdapterUpdate compare mTabs with the
 * current config; on any difference they swap in the new array and have the adapter rebuild every
 * page. The page change listener records when the user leaves the first tab and logs each tab
 * choice to Umeng analytics. notifyAdapterUpdate uses that recorded time to send the user back to
 * the first tab after thirty minutes away.
 */
package com.valsaro.mizhe.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.astuetz.PagerSlidingTabStrip;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.HomeActivity.HomeFragmentDelegate;
import com.valsaro.mizhe.model.MartShowTab;
import com.valsaro.mizhe.utils.AppConfig;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.views.SimpleTopBar;
import com.umeng.analytics.MobclickAgent;

public class MartShowHolderFragment extends BaseMizheFragment implements HomeFragmentDelegate {
    PagerSlidingTabStrip mIndicator;
    private ViewPager mViewPager;
    private MartShowHolderAdapter mAdapter;
    View view;
    protected RelativeLayout mTopView;

    /**
     * Starts as an empty array rather than null. onCreateView and the refresh paths replace it
     * with the config's tabs, and the adapter reads it directly.
     */
    MartShowTab[] mTabs = new MartShowTab[0];

    int mSelectedPosition;

    /**
     * Time in milliseconds when the user last moved off tab 0. It stays zero until that happens.
     */
    long mLeaveTimeStamp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mTabs = AppConfig.getInstance().getMartShowTabs().toArray(mTabs);

        view = inflater.inflate(R.layout.fragment_martshow_holder, container, false);
        mIndicator = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        mViewPager = (ViewPager) view.findViewById(R.id.common_holder_viewpager);

        mTopView = (RelativeLayout) view.findViewById(R.id.rl_global_top);

        mAdapter = new MartShowHolderAdapter(this, getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);

        mIndicator.setViewPager(mViewPager);
        mIndicator.setTabTextColorSelected(MizheApplication.getApp().getResources().getColor(R.color.base_red));
        mIndicator.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.grey_gray));

        mIndicator.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // Only a move away from tab 0 sets the time; moves between other tabs keep the
                // earlier value.
                if (mSelectedPosition == 0 && arg0 != mSelectedPosition) {
                    mLeaveTimeStamp = System.currentTimeMillis();
                }
                mSelectedPosition = arg0;

                // Tab 0 is logged with a fixed label, and every other tab with its desc.
                if (arg0 == 0) {
                    MobclickAgent.onEvent(getActivity(), "kMartshowTopTabClicks", "上新");
                } else {
                    MobclickAgent.onEvent(getActivity(), "kMartshowTopTabClicks", mTabs[arg0].desc);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        return view;
    }

    /**
     * Called from a child page's empty notice to switch the pager to the first tab.
     */
    public void goBrandHome() {
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tabs may have changed in the config while this fragment was paused, so the list is
        // compared again on each resume.
        if (!isTabAvailable()) {
            mTabs = AppConfig.getInstance().getMartShowTabs().toArray(new MartShowTab[0]);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Returns true only when the config holds the same number of tabs and every pair matches by
     * equals. A different length or any mismatch counts as changed.
     */
    private boolean isTabAvailable() {
        MartShowTab[] tabs = AppConfig.getInstance().getMartShowTabs().toArray(new MartShowTab[0]);
        // 如果数据一样，返回true，如果不一样，返回false
        if (mTabs.length == tabs.length) {
            for (int i = tabs.length - 1; i >= 0; i--) {
                if (!mTabs[i].equals(tabs[i])) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void onSimpleTopBarCreate(SimpleTopBar simpleTopBar) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onTopBarSelected(View topBarView) {
    }

    /**
     * Runs its steps in order: the timeout jump, then the tab reload, then forwarding the update
     * to the home page when tab 0 is selected.
     */
    @Override
    public void notifyAdapterUpdate(Bundle args) {
        // 超过半个小时不点“上新”，则回到上新
        if (mSelectedPosition != 0 && System.currentTimeMillis() - mLeaveTimeStamp > 30 * 60 * 1000) {
            // The limit 30 * 60 * 1000 is 1,800,000 ms. For example, if the user is on tab 2 and
            // left tab 0 thirty-one minutes ago, the pager returns to tab 0.
            mViewPager.setCurrentItem(0);
        }
        // The adapter check covers calls made before onCreateView has built it.
        if (!isTabAvailable() && mAdapter != null) {
            mTabs = AppConfig.getInstance().getMartShowTabs().toArray(new MartShowTab[0]);
            mAdapter.notifyDataSetChanged();
        }
        //update 1st tab
        if (mSelectedPosition == 0) {
            // The update is forwarded only if the page fragment already exists and is the home
            // fragment.
            Fragment fragment = getChildFragmentManager().findFragmentByTag(Utils.makeFragmentName(R.id.common_holder_viewpager, mSelectedPosition));
            if (fragment != null) {
                if (fragment instanceof MartShowHomeFragment) {
                    ((MartShowHomeFragment)fragment).notifyAdapterUpdate(null);
                }
            }
        }
    }

    @Override
    public void notifyDoubleClickUpdata() {
    }
}
