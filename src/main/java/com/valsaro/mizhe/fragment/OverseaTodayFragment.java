/*
 * Shows a pull-to-refresh list of overseas items that loads more pages on its own, under three
 * header views: a top banner ad, a shortcut container, and a grid of theme entries. List pages go
 * through one shared GetOverseaListRequest. obtainRequest hands out a new one only when none is
 * pending, so a refresh and a load-more never overlap, and results come back through two listeners
 * that hold this fragment. Banner and theme data are read from MizheAdsManager once in
 * onCreateView and again whenever an AdsConfig event arrives on the main thread through EventBus.
 */
package com.valsaro.mizhe.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.ads.MizheAdsManager;
import com.valsaro.mizhe.adapter.InflaterAdapter;
import com.valsaro.mizhe.adapter.OverseaAdapter;
import com.valsaro.mizhe.annotation.ViewField;
import com.valsaro.mizhe.data.AdsConfig;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.model.OverseaList;
import com.valsaro.mizhe.model.net.request.GetOverseaListRequest;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.utils.ViewFinder;
import com.valsaro.mizhe.utils.ads.AdsRouter;
import com.valsaro.mizhe.views.CustomDraweeView;
import com.valsaro.mizhe.views.MeasuredGridView;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 全球进口商品Fragment
 * */
public class OverseaTodayFragment extends BaseFragment implements HomeActivity.Refreshable{

	@ViewField
	protected AutoLoadMoreListView pullRefreshList;
	@ViewField
	protected AutoLoadMoreListView.LoadMoreListView listView;
	@ViewField
	protected EmptyView emptyView;

	/**
	 * Endpoint passed to every list request through setUrl just before the request is queued.
	 */
	protected String url;

	@ViewField
	protected LinearLayout shortcutHeader;
	protected AdsRouter adsClickHandler;
	/**
	 * Returned to the load-more helper; automatic loading of further pages runs only while this is
	 * true.
	 */
	protected boolean canLoadMore;

	@ViewField
	protected BackToTopButton backToTop;

	/**
	 * The single list request shared by first-page and next-page loads; obtainRequest decides
	 * whether it can be replaced.
	 */
	protected GetOverseaListRequest request;
	com.valsaro.mizhe.adapter.OverseaAdapter adapter;
	@ViewField
	private CustomDraweeView topBanner;
	/**
	 * Last loaded page number, starting at 1; next-page requests ask for page + 1.
	 */
	int page;

	@ViewField
	private MeasuredGridView themeGrid;
	@ViewField
	private LinearLayout themeContainer;
	private ThemeGridAdapter themeAdapter;
	@ViewField
	private TextView promotionTitle;
	/**
	 * elapsedRealtime millis of the last refresh, with -1 meaning none yet; refresh() compares
	 * against it.
	 */
	long lastRefreshTime = -1;

	/**
	 * Theme ads whose time window is open now, rebuilt by loadThemeShortcuts and shown by
	 * bindThemeShortcuts.
	 */
	public List<AdsMap> themeShortcuts = new ArrayList<AdsMap>();

	/**
	 * One listener handles page-1 results and the other handles appended pages; both receive this
	 * fragment.
	 */
	private  RequestListener<OverseaList> firstPageListener = new OverseaTodayRefreshListener(this);
	RequestListener<OverseaList> nextPageListener = new OverseaTodayLoadMoreListener(this);

	private static int DEFAULT_LIMIT = 1000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		page = 1;
		adsClickHandler = AdsRouter.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mFragmentView = inflater.inflate(R.layout.fragment_oversea_today, container, false);
		pullRefreshList = (AutoLoadMoreListView) mFragmentView.findViewById(R.id.listview);
		pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadFirstPage();
			}
		});
		listView = (AutoLoadMoreListView.LoadMoreListView) pullRefreshList.getRefreshableView();
		listView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {

			@Override
			public void onLoadMore() {
				// A null result means a request is still pending, so the footer is closed at once
				// rather than left spinning. The gender-age key falls back to 0 when there is no
				// user info.
				if (obtainRequest() != null) {
					request.setPage(page + 1)
							.setGenderAge(UserInfoManager.getInstance().getUserInfo() != null ? UserInfoManager.getInstance().getUserInfo().mGenderAgeKey : 0)
							.setRequestListener(nextPageListener);
					request.setUrl(url);
					addRequestToQueue(request);
				} else {
					listView.onLoadMoreCompleted();
				}
			}

			@Override
			public boolean canLoadMore() {
				return canLoadMore;
			}
		});
		emptyView = (EmptyView) mFragmentView.findViewById(R.id.ev_empty);
		pullRefreshList.setEmptyView(emptyView);
		// The loading state stays until a list callback replaces it.
		emptyView.showLoading();


			//图片头
			View topBannerView = View.inflate(getActivity(), R.layout.header_oversea_top, null);
			topBanner = (CustomDraweeView) topBannerView.findViewById(R.id.civ_ad_header);
			// Placeholder height at a 640:100 ratio, e.g. a 1080 px screen gives 168 px;
			// refreshTopBanner recomputes it from the ad's own size.
			int h = MizheUtils.getScreenWidth() * 100 / 640;
			topBanner.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, h));
			listView.addHeaderView(topBannerView);

			// 快捷入口，品牌Grid的容器
			shortcutHeader = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
					R.layout.layout_oversea_header_listview, listView, false);
			listView.addHeaderView(shortcutHeader);

			//主题入口
			View themeCenterView = View.inflate(getActivity(), R.layout.fragment_oversea_theme_center, null);
			themeContainer = (LinearLayout) themeCenterView.findViewById(R.id.ll_theme);
			themeGrid = (MeasuredGridView) themeCenterView.findViewById(R.id.gv_oversea_theme);
			promotionTitle = (TextView) themeCenterView.findViewById(R.id.tv_promotion_title);
			// Binds whatever themeShortcuts holds now; loadThemeShortcuts below rebinds it after
			// reading the ad data.
			bindThemeShortcuts();
			listView.addHeaderView(themeCenterView);

			adapter = new OverseaAdapter(getActivity(), new ArrayList<>());
			adapter.enableHeader();
			pullRefreshList.setAdapter(adapter);
			backToTop = (BackToTopButton) findViewById(R.id.back_top);
			backToTop.attach(pullRefreshList, 10);

		loadFirstPage();
		// Registration is what routes AdsConfig events to onEventMainThread.
		EventBus.getDefault().register(this);

		loadThemeShortcuts();
		refreshTopBanner();

		return mFragmentView;
	}

	/**
	 * 刷新顶部广告栏数据，如果没有则隐藏广告栏
	 */
	void refreshTopBanner() {
		List<AdsMap> adsMaps = MizheAdsManager.getInstance().getAds(MizheAdsManager.AdsType.OverseaTopBanner);
		// With no banner ad, the header view stays in the list but the image is hidden.
		if (adsMaps ==  null || adsMaps.isEmpty()) {
			topBanner.setVisibility(View.GONE);
		} else {
			// Only the first ad is shown.
			AdsMap map = adsMaps.get(0);
			topBanner.setVisibility(View.VISIBLE);
			int width = map.getInt("width");
			int height = map.getInt("height");
			if (width != 0 && height != 0) {
				// Keeps the ad's aspect ratio at full screen width, e.g. a 750x200 ad on a 1080 px
				// screen gives 200*1080/750 = 288 px; if either size is 0, the earlier height is
				// kept.
				int h = height * MizheUtils.getScreenWidth() / width;
				topBanner.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, h));
			}
			// 加载图片
			FrescoHelper.loadSmallImage(map.get("img"), topBanner);
			topBanner.setTag(map);
			topBanner.setOnClickListener(new OverseaTodayAdsClickListener(this));
		}
	}

	private void bindThemeShortcuts() {
		// A new adapter is built on every bind; the section title is taken from the first entry's
		// cate_title.
		if (themeShortcuts != null && themeShortcuts.size() > 0) {
			themeContainer.setVisibility(View.VISIBLE);
			themeAdapter =  new  ThemeGridAdapter(getActivity(), themeShortcuts);
			themeGrid.setAdapter(themeAdapter);
			promotionTitle.setText(themeShortcuts.get(0).get("cate_title"));
		} else {
			themeContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Adapter for the two-column theme grid; each cell loads its ad image and opens the ad on
	 * click.
	 */
	final class ThemeGridAdapter extends InflaterAdapter<AdsMap> {
		final OverseaTodayFragment todayFragment = OverseaTodayFragment.this;

		public ThemeGridAdapter(Activity activity, List<AdsMap> itemList) {
			super(activity, itemList);
		}

		@Override
		public final int getCount() {
			if (items != null) {
				// 补齐为偶数项，保证两列网格填满
				if (items.size() % 2 != 0) {
					items.add(new AdsMap());
				}
				return items.size();
			} else {
				return 0;
			}
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_grid_oversea_theme, parent, false);
			}
			int w = MizheUtils.getScreenWidth() / 2;
			// Half the screen width at a 640:240 ratio, e.g. 1080 px gives w = 540 and h = 202.
			int h = w * 240 / 640;
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);

			CustomDraweeView imageView = (CustomDraweeView) ViewFinder.findViewCached(convertView, R.id.img_item_theme);
			imageView.setLayoutParams(layoutParams);

			AdsMap map = getItem(position);
			// Entries without an image get neither an image load nor a click listener.
			if (map != null && !TextUtils.isEmpty(map.get("img"))) {
				FrescoHelper.loadSmallImage(map.get("img"), imageView);
				convertView.setOnClickListener(new OverseaTodayThemeClickListener(this, map));

			}
			return convertView;
		}
	}

	protected final void showEmptyDesc(OverseaList oversea) {
		emptyView.showMessage(oversea.mEmptyDesc, -1, null);
	}

	@Override
	public final void onTopBarClick(View view) { }

	/**
	 * Returns a fresh request only when none exists or the last one finished, and stores it in the
	 * request field. Otherwise it returns null, which callers treat as busy.
	 */
	final GetOverseaListRequest obtainRequest() {
		if (request == null || request.isFinished) {
			request = new GetOverseaListRequest();
			return request;
		}
		return null;
	}

	public final void loadFirstPage() {
		if (obtainRequest() != null) {
			request.setPage(1)
					.setGenderAge(UserInfoManager.getInstance().getUserInfo() != null ? UserInfoManager.getInstance().getUserInfo().mGenderAgeKey : 0)
					.setRequestListener(firstPageListener);
			request.setUrl(url);
			addRequestToQueue(request);
			// A successful refresh start also scrolls the list back to the top.
			listView.setSelection(0);
			return;
		} else {
			// A request is still running, so the pull-to-refresh state is ended.
			pullRefreshList.onRefreshComplete();
		}
	}

	@Override
	public final void refresh() {
		//每30分钟刷新一次
		if (adapter != null && (lastRefreshTime == -1 || SystemClock.elapsedRealtime() - lastRefreshTime > 30 * 60 * 1000)) {
			pullRefreshList.setRefreshing();
		}
	}

	public void onEventMainThread(AdsConfig adsConfig) {
		// Disabled configs and other ad types are ignored.
		if (adsConfig.enabled) {
			if (MizheAdsManager.AdsType.OverseaThemeShortcuts == adsConfig.adsType) {
				loadThemeShortcuts();
			} else if (MizheAdsManager.AdsType.OverseaTopBanner == adsConfig.adsType) {
				refreshTopBanner();
			}
		}
	}

	private void loadThemeShortcuts() {
		List<AdsMap> adsMaps = MizheAdsManager.getInstance().getAds(MizheAdsManager.AdsType.OverseaThemeShortcuts);

		// With no ads, the previous themeShortcuts and the grid binding are left unchanged.
		if (adsMaps == null || adsMaps.size() <= 0) {
			return;
		}
		themeShortcuts.clear();
		for (AdsMap map : adsMaps) {
			long begin = map.getLong("begin");
			long end = map.getLong("end");

			// A begin or end of 0 means the entry has no window and is always kept.
			if (begin == 0 || end == 0) {
				themeShortcuts.add(map);
				continue;
			}

			// Kept only after begin has passed and before end is reached, judged by the sign of
			// TimeUtils.elapsedSince.
			if (TimeUtils.elapsedSince(begin) >= 0 &&
					TimeUtils.elapsedSince(end) < 0) {
				themeShortcuts.add(map);
			}
		}
		bindThemeShortcuts();
	}

	/**
	 * Any exception from routing the click is printed and swallowed, so a bad ad cannot crash the
	 * tab.
	 */
	void onAdsClick(AdsMap map) {
		try {
			AdsRouter.handleAdClick(getActivity(), map, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
