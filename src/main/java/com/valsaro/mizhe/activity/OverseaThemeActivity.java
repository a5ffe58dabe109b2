/*
 * Shows an overseas theme page: a grid of brand ads above a tab strip whose pages are
 * OverseaThemeFragment instances, one per category. onCreate builds the views with a single
 * initial tab and hides the grid and tab container. updateBrands takes a loaded
 * OveaseaBrandsAndProductsModel, sets the title, swaps in the subcategory tabs and fills the brand
 * grid. The categories list is read by the pager adapter for both tab titles and fragment
 * parameters, so it is changed before the adapters are notified. Layout follow-up work is posted
 * to headerLine so that it runs after the views are laid out.
 */
package com.valsaro.mizhe.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.OverseaBrandAdapter;
import com.valsaro.mizhe.annotation.FieldAnnotation;
import com.valsaro.mizhe.fragment.OverseaThemeFragment;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.model.CategoryModel;
import com.valsaro.mizhe.model.OveaseaBrandsAndProductsModel;
import com.valsaro.mizhe.views.MeasuredGridView;
import com.valsaro.mizhe.views.ViewPagerScrollView;

import java.util.ArrayList;
import java.util.List;

public class OverseaThemeActivity extends BaseSwipeBackActivity {
	@FieldAnnotation
	private MeasuredGridView brandGrid;
	/**
	 * Backs the brand grid adapter; updateBrands refills it and appends empty AdsMap entries so
	 * the last row is full.
	 */
	private List<AdsMap> ads = new ArrayList<>();
	private OverseaBrandAdapter adapter;
	ViewPager viewPager;
	protected PagerSlidingTabStrip tabStrip;
	private OverseaThemePagerAdapter pagerAdapter;

	private String title;
	private String source;
	private String sort;
	private String category;

	PopupWindow popup;
	private TextView catText;
	View bgGray;
	/**
	 * Shared with the pager adapter: its size is the page count, mKey is each tab title and mValue
	 * goes to each fragment.
	 */
	private List<CategoryModel> categories = new ArrayList<>();

	private FrameLayout tabContainer;
	private RelativeLayout tabOpen, tabClose;

	public OverseaThemeActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the ad URI cannot be turned into extras, onCreate stops here and no content view is
		// set.
		if (!initParamsFromAdsUri()) {
			return;
		}
		setContentView(R.layout.activity_oversea_category);
		brandGrid = (MeasuredGridView) findViewById(R.id.gv_brand);

		adapter = new OverseaBrandAdapter(this, ads);
		brandGrid.setAdapter(adapter);
		brandGrid.setVisibility(View.GONE);

		// When the activity was opened from an ad URI, handleAdsUriData has already copied the
		// URI's data parameter into this extra.
		category = getIntent().getStringExtra("cat");
		sort = "new";

		// Placeholder single tab shown until subcategories arrive; updateBrands only replaces the
		// tabs while this is still the only entry.
		CategoryModel tabAll = new CategoryModel();
		tabAll.mKey = "全部";
		tabAll.mValue = "";
		categories.add(tabAll);

		if (mActionBar != null) {
			mActionBar.setTitle(" ");
			mActionBar.setDisplayShowHomeEnabled(false);
			mActionBar.setDisplayHomeAsUpEnabled(true);
		}

		viewPager = (ViewPager) findViewById(R.id.vp_oversea);
		pagerAdapter = new OverseaThemePagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);

		tabContainer = (FrameLayout) findViewById(R.id.fl_tab_container);
		tabContainer.setVisibility(View.GONE);

		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.psts_oversea_tab);
		tabStrip.setTabTextColorSelected(MizheApplication.getApp().getResources()
				.getColor(R.color.overseas_tag));
		tabStrip.setTextColor(MizheApplication.getApp().getResources()
				.getColor(R.color.text_main_66));
		tabStrip.setViewPager(viewPager);

		tabOpen = (RelativeLayout) findViewById(R.id.rl_tab_open);
		tabClose = (RelativeLayout) findViewById(R.id.rl_tab_close);

		catText = (TextView) findViewById(R.id.tv_cat);

		bgGray = findViewById(R.id.v_bg_gray);
		bgGray.setVisibility(View.GONE);
		bgGray.setOnClickListener(new OverseaThemeDismissListener(this));

		scrollContainer = (LinearLayout) findViewById(R.id.ll_scroll_container);
		scrollView = (ViewPagerScrollView) findViewById(R.id.mine_scroll_view);
		headerLine = findViewById(R.id.v_header_line2);
		// Posted rather than run directly so the runnable sees the measured layout.
		headerLine.post(new OverseaThemeLayoutRunnable(this));
	}

	private LinearLayout scrollContainer;
	private ViewPagerScrollView scrollView;
	private View headerLine;

	private final class OverseaThemePagerAdapter extends
			FragmentStatePagerAdapter {

		public OverseaThemePagerAdapter(FragmentManager fm) {
			super(fm);
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return categories.get(position).mKey;
		}

		@Override
		public Fragment getItem(int position) {
			// A new fragment is created for each call, with the shared category and sort plus this
			// tab's own value.
			OverseaThemeFragment fragment = new OverseaThemeFragment();

			fragment.setParams(category, categories.get(position).mValue, sort, source);

			return fragment;
		}

		@Override
		public int getCount() {
			return categories.size();
		}
	}

	@Override
	protected boolean handleAdsUriData(Uri uri) {
		// Copies the URI's title and data query parameters into the intent, where onCreate reads
		// the cat extra.
		getIntent().putExtra("title", uri.getQueryParameter("title"));
		getIntent().putExtra("cat", uri.getQueryParameter("data"));

		return true;
	}

	public final void scrollTo(int y) {
		// scrollView is only assigned at the end of onCreate, so calls made before that are
		// ignored.
		if (scrollView != null)
			scrollView.setPageIndex(y);
	}
	
	public final void updateBrands(OveaseaBrandsAndProductsModel result) {
		// The title is taken from the first result only; once set, later results leave the action
		// bar as it is.
		if(TextUtils.isEmpty(title)){
			title = result.mTitle;
			
			if (mActionBar != null) {
				mActionBar.setTitle(title);
				mActionBar.setDisplayShowHomeEnabled(false);
				mActionBar.setDisplayHomeAsUpEnabled(true);
			}
		}
		
		// Runs only while the single placeholder tab is present and more than one subcategory came
		// back, so the tabs are replaced at most once.
		if (result != null && result.mSubCats != null
				&& categories.size() == 1 && result.mSubCats.size() > 1) {
			catText.setText("全部分类");

			if (result.mIsStandard == 1) {
				brandGrid
						.setBackgroundColor(MizheApplication.getApp()
								.getResources().getColor(R.color.translucent));
			} else {
				brandGrid
						.setBackgroundColor(MizheApplication.getApp()
								.getResources().getColor(R.color.bg_base));
			}

			if (result.mSubCats.size() == 1) {
				tabContainer.setVisibility(View.GONE);
			} else {
				tabContainer.setVisibility(View.VISIBLE);
			}

			// The list is refilled in place because the pager adapter holds no copy; the tab strip
			// and pager are notified after the change so they read the new titles and count.
			categories.clear();
			categories.addAll(result.mSubCats);
			tabStrip.notifyDataSetChanged();
			pagerAdapter.notifyDataSetChanged();
			
			// Posted so the runnable runs after the new tabs are laid out.
			headerLine.post(new OverseaThemeOffsetLayoutRunnable(this));
		}

		// The grid is rebuilt only when the ad count differs from the current list size, and that
		// size includes any padding entries added before.
		if (result != null && result.mOverseaCategoryAds != null
				&& result.mOverseaCategoryAds.size() != ads.size()) {
			brandGrid.setVisibility(View.VISIBLE);
			ads.clear();
			ads.addAll(result.mOverseaCategoryAds);

			// pad the last grid row with empty entries
			if (result.mIsStandard == 1) {
				brandGrid.setNumColumns(5);
				// With 7 ads and 5 columns, 7 % 5 = 2, so 3 empty entries are added for 10 cells;
				// 10 ads give 0 and add none.
				int more = result.mOverseaCategoryAds.size() % 5;
				if (more > 0) {
					for (int i = 0; i < 5 - more; i++) {
						ads.add(new AdsMap());
					}
				}
			} else {
				brandGrid.setNumColumns(4);
				// With 7 ads and 4 columns, 7 % 4 = 3, so 1 empty entry is added for 8 cells.
				int more = result.mOverseaCategoryAds.size() % 4;
				if (more > 0) {
					for (int i = 0; i < 4 - more; i++) {
						ads.add(new AdsMap());
					}
				}
			}
			
			// The adapter is given the same mIsStandard flag that chose the column count and
			// background.
			adapter.setLayoutMode(result.mIsStandard);
			adapter.notifyDataSetChanged();
		}
	}
}
