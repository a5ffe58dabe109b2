/*
 * Base for the home page's tabbed pager. A subclass supplies the tab list through loadTabs and one
 * page fragment per position through createTabFragment, and this class wires them into the
 * ViewPager and the picture tab strip. onActivityCreated fills tabs and creates the adapter, so
 * refreshTabs and anything that calls it work only after that step. The fragment registers with
 * EventBus in onCreate so that a TabConfigChangedEvent can rebuild the tabs when their titles
 * change. onResume decides whether the bottom banner prompts for registration or for phone
 * binding.
 */
package com.valsaro.mizhe.module.hometab.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.analyse.BaseFragmentStateAdapter;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.annotation.FieldAnnotation;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.data.TabConfigChangedEvent;
import com.valsaro.mizhe.fragment.BaseFragment;
import com.valsaro.mizhe.model.HomeTab;
import com.valsaro.mizhe.model.TabImage;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.user.UserSession;
import com.valsaro.mizhe.utils.LogUtils;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.views.PagerSlidingPictureTabStrip;
import com.valsaro.mizhe.views.SimpleTopBar;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 今日特卖首页
 */
public abstract class BaseHomeFragment extends BaseFragment {

	@FieldAnnotation
	protected SimpleTopBar topBar;

	@FieldAnnotation
	protected PagerSlidingPictureTabStrip tabStrip;

	@FieldAnnotation
	protected ViewPagerAnalyzer salesPager;
	/**
	 * The adapter reads the shared tabs list directly, so tabs must be updated before its
	 * notifyDataSetChanged is called.
	 */
	protected HomePagerAdapter pagerAdapter;

	protected int currentTabIndex;
	protected List<HomeTab> tabs = new ArrayList<HomeTab>();
	protected boolean showTodayNew = false;

	@FieldAnnotation
	View bottomBanner;
	@FieldAnnotation
	private View bottomClose;
	@FieldAnnotation
	private TextView bottomContent;
	@FieldAnnotation
	private TextView bottomButton;

	/**
	 * Zero means no active time has been recorded, and resetToFirstTabIfStale does nothing while
	 * it is 0.
	 */
	long lastActiveTime = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		LogUtils.error("baseHomeFragment", "create");
		mFragmentView = inflater.inflate(R.layout.fragment_home_view, container, false);
		topBar = (SimpleTopBar) mFragmentView.findViewById(R.id.top_bar);
		salesPager = (ViewPagerAnalyzer) mFragmentView.findViewById(R.id.vp_sales);
		tabStrip = (PagerSlidingPictureTabStrip) mFragmentView.findViewById(R.id.pager_tabs);
		tabStrip.setIndicatorColor(MizheApplication.getApp().getResources().getColor(R.color.mizhe_main_color));
        tabStrip.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.text_main_33));

		bottomBanner = findViewById(R.id.rl_bottom_banner);
		bottomClose = findViewById(R.id.iv_bottom_close);
		bottomContent = (TextView) findViewById(R.id.tv_bottom_content);
		bottomButton = (TextView) findViewById(R.id.tv_bottom_button);
		bottomClose.setOnClickListener(new FloatBannerCloseListener(this));
		bottomButton.setOnClickListener(new FloatBannerActionListener(this));

		return mFragmentView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// The preference defaults to true, so the register prompt is allowed until that key is
		// stored as false.
		boolean actived = PreferenceUtils.getBoolean2(getActivity(), "pre_key_actived_not_register", true);
		if (MizheApplication.isFiveDayActived() && !UserSession.isLoggedIn() && actived) {
			bottomBanner.setVisibility(View.VISIBLE);
			// The tag records which prompt is showing: 0 for registration, 1 for phone binding.
			bottomBanner.setTag(0);
			String register = ConfigManager.getSharedInstance().getRegisterText();
			bottomContent.setText(register);
			bottomButton.setText(R.string.register_text);
		} else {
			long time = PreferenceUtils.getLong2(getActivity(), "pre_key_login_not_phone_time", 0);
			// The limit 15*24*60*60 = 1,296,000 is the number of seconds in fifteen days. The
			// stored time falls back to 0 when the key is absent.
			if (UserSession.isLoggedIn() && TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().tel) && TimeUtils.elapsedSince(time) > 15 * 24 * 60 * 60L) {
				bottomBanner.setVisibility(View.VISIBLE);
				bottomBanner.setTag(1);
				bottomContent.setText(R.string.tip_login_not_bind_phone);
				bottomButton.setText(R.string.tip_bind_phone);
			} else {
				bottomBanner.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtils.error("baseHomeFragment", "activityCreated");
		// Clearing before adding keeps a repeated onActivityCreated from duplicating tabs.
		tabs.clear();
		tabs.addAll(loadTabs());

        pagerAdapter = new HomePagerAdapter(getChildFragmentManager());
        salesPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(salesPager);
        tabStrip.pageChangeListener = new HomeTabPageChangeListener(this);
	}

	protected void onTabChanged(int newIndex) {

	}

	// 距上次活跃超过半小时，回到第一个标签
	protected final void resetToFirstTabIfStale() {
		// Jumps back only when all four conditions hold: the first tab is not already current, an
		// active time has been recorded, more than 1,800,000 ms have passed, and the pager has at
		// least one child page.
		if (currentTabIndex != 0 && lastActiveTime != 0 && System.currentTimeMillis() - lastActiveTime > 1800000L && salesPager.getChildCount() > 0) {
			salesPager.setCurrentItem(0);
		}
	}

	public void onEventMainThread(TabConfigChangedEvent empty) {
		LogUtils.error("baseHomeFragment","eventMianThread");
		boolean isSame = false;
		// Only titles are compared, position by position, so a tab whose type, URL or image
		// changes under the same title does not trigger a rebuild. loadTabs builds a fresh list
		// for the size check and again for each compared item.
		if (tabs.size() == loadTabs().size()) {
			boolean result = true;
			for (int i = 0; i < tabs.size(); i++) {
				if (!TextUtils.equals(tabs.get(i).mTitle, loadTabs().get(i).mTitle)) {
					result = false;
					break;
				}
			}
			isSame = result;
		}

		if (!isSame) {
			refreshTabs();
			// After a rebuild the pager returns to the first tab, because the old index may now
			// point at a different tab or past the end.
			salesPager.setCurrentItem(0);
		}
	}

    /**
     * The list is refilled before the adapter and the strip are notified, because both read tabs
     * for counts, titles and images.
     */
    protected final void refreshTabs() {
        tabs.clear();
        tabs.addAll(loadTabs());
        pagerAdapter.notifyDataSetChanged();
        tabStrip.notifyDataSetChanged();
    }

    protected static boolean isFirstTab(int position) {
        return position == 0;
    }

    protected abstract List<HomeTab> loadTabs();

    public class HomePagerAdapter extends BaseFragmentStateAdapter implements
            PagerSlidingPictureTabStrip.TabImageProvider {

        /**
         * Number of upcoming getItemPosition calls that must still report POSITION_NONE.
         */
        private int pendingItemResets = 0;

        public HomePagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            return createTabFragment(position);
        }

        // 数据变化后强制重建所有页面
        @Override
        public int getItemPosition(Object object) {
            // Each call uses up one reset. With 5 tabs, notifyDataSetChanged sets the counter to
            // 5, and the next five calls return POSITION_NONE, so ViewPager drops those pages and
            // asks getItem again. Later calls fall through to the parent.
            if (pendingItemResets > 0) {
                --pendingItemResets;
                return FragmentPagerAdapter.POSITION_NONE;
            }

            return super.getItemPosition(object);
        }

        @Override
        public void notifyDataSetChanged() {
            // The counter is set before super.notifyDataSetChanged because ViewPager calls
            // getItemPosition during that call.
            pendingItemResets = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (isFirstTab(position)) {
                // The first tab's title is fixed text chosen by showTodayNew, and its configured
                // mTitle is ignored.
                return showTodayNew ? "今日上新" : "上新";
            } else {
                return tabs.size() > 0 ? tabs.get(position).mTitle : "";
            }
        }

        @SuppressWarnings("unused")
        @Override
        public final TabImage getTabImage(int position) {
            // The first tab never gets an image. Other tabs use their configured TabImage.
            return isFirstTab(position) ? null : tabs.get(position).img;
        }
    }

    protected abstract Fragment createTabFragment(int currentIndex);

}
