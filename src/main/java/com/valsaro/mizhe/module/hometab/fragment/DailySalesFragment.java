/*
 * Shows a home tab made of a paged product feed under a long header of ad sections. onCreate reads
 * the HomeTab from the arguments. onCreateView inflates the list and the header, looks up every
 * header view, sizes several of them from the screen width, sets the feed adapter, sends the first
 * page request and registers on EventBus. onActivityCreated and refresh call bindAds, which fills
 * each header section from MizheAdsManager; onEventMainThread later rebinds one section at a time.
 * loadFirstPage and loadNextPage share one request field and hand results to separate listener
 * objects, and the grid binders share sectionVisible to decide the dividers.
 */
package com.valsaro.mizhe.module.hometab.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.analyse.ListExposureTracker;
import com.valsaro.minebex.analyse.PageLifecycleListener;
import com.valsaro.minebex.analyse.annotation.FragmentTrack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.recyclerview.RecyclerViewHelper;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.AdsGridAdapter;
import com.valsaro.mizhe.adapter.HomeFeedAdapter;
import com.valsaro.mizhe.ads.MizheAdsManager;
import com.valsaro.mizhe.ads.MizheAdsManager.AdsType;
import com.valsaro.mizhe.annotation.FieldAnnotation;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.data.AdsConfig;
import com.valsaro.mizhe.fragment.BaseFragment;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.fresco.ImageRequestWrapper;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.model.HomeAdsImgItem;
import com.valsaro.mizhe.model.HomeCommonItems;
import com.valsaro.mizhe.model.HomeTab;
import com.valsaro.mizhe.model.Tuan;
import com.valsaro.mizhe.model.net.request.CommonPagedRestRequest;
import com.valsaro.mizhe.module.hometab.ads.HomeHotSpotAdsHolder;
import com.valsaro.mizhe.module.pintuan.utils.PintuanAdsManager;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.NetworkUtils;
import com.valsaro.mizhe.utils.ObjectUtils;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.utils.ads.AdsRouter;
import com.valsaro.mizhe.views.AutoLoopViewPager;
import com.valsaro.mizhe.views.CustomDraweeView;
import com.valsaro.mizhe.views.CustomTimerView;
import com.valsaro.mizhe.views.MeasuredGridView;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@FragmentTrack
public class DailySalesFragment extends BaseFragment {

	private final String tag = "DailySalesFragment";

	// 多列高定网格
	@FieldAnnotation
	private MeasuredGridView homecenterRecommendsGrid;
	@FieldAnnotation
	private MeasuredGridView threeColumnGrid;
	@FieldAnnotation
	private MeasuredGridView fourColumnsGrid;

	/**
	 * 多列类商品分隔线
	 */
	@FieldAnnotation
	private View homecenterDivider;

	/**
	 * 多列商品顶部分隔线，防止前后重叠
	 */
	@FieldAnnotation
	private View topGridDivider;

	@FieldAnnotation
	public AutoLoadMoreListView.LoadMoreListView listView;

	@FieldAnnotation
	AutoLoadMoreListView pullToRefreshList;
	@FieldAnnotation
	EmptyView emptyView;

	@FieldAnnotation
	protected BackToTopButton backToTop;

	protected HomeFeedAdapter tabAdapter;

	// 已展示的商品数，用于统计
	int itemViewCount;

	// 封面图
	@FieldAnnotation
	private AutoLoopViewPager loopViewPager;
	@FieldAnnotation
	private CirclePageIndicator loopIndicator;
	/**
	 * Rebuilt by bindLoopBanners with only the loop ads whose time window is open; this same list
	 * backs the pager adapter.
	 */
	List<AdsMap> loopAds;
	/**
	 * Filled alongside loopAds, index for index, with each kept ad's img value.
	 */
	private List<String> imageUrls;

	// 快捷入口
	@FieldAnnotation
	private List<CustomDraweeView> shortcutIcons;
	@FieldAnnotation
	private List<TextView> shortcutLabels;
	@FieldAnnotation
	private List<View> shortcutContainers;
	@FieldAnnotation
	private RelativeLayout clickAdsLeft;
	@FieldAnnotation
	private CustomTimerView timerCount;
	@FieldAnnotation
	private LinearLayout promotionShortcuts;

	// 专属促销快捷入口
	private CustomDraweeView promotionRightTop1;
	private CustomDraweeView promotionRightTop2;
	private CustomDraweeView promotionRightBottom1;
	private CustomDraweeView promotionRightBottom2;
	@FieldAnnotation
	private LinearLayout innerShortcutLayout;

	/**
	 * Emptied and refilled with one hot-spot view on every bindAds call, so repeated refreshes do
	 * not stack views.
	 */
	private LinearLayout hotSpotContainer;
	CustomDraweeView limitLeftFirstPdtImg;
	CustomDraweeView limitLeftSecondPdtImg;
	CustomDraweeView limitRightFirstPdtImg;
	CustomDraweeView limitRightSecondPdtImg;
	/**
	 * Countdown of the LimitTuanHotAds section; bindLimitTuanHotAds starts or stops it and
	 * onDestroyView stops it.
	 */
	private CustomTimerView timerCountNew;
	// 限时集市两个商品的统计id
	int firstProductEventId;
	/**
	 * Set by saveProductEventIds from the mEId of the second item; left unchanged when the list
	 * has fewer than two items.
	 */
	int secondProductEventId;
	@FieldAnnotation
	private CustomDraweeView innerShortcut;
	@FieldAnnotation
	private LinearLayout martshowHeaderContainer;

	// 各区域的分隔线，决定哪些是可见的
	@FieldAnnotation
	private View middleDivider;
	@FieldAnnotation
	private View promotionDivider;
	// Header
	@FieldAnnotation
	private View headerView;
	@FieldAnnotation
	private CustomDraweeView underBannerImage;

	// 各网格广告区是否可见
	private boolean[] sectionVisible = { false, false, false, false };

	// 广告区背景色
	private String backgroundColor;

	private CustomDraweeView limitRightImage;
	private LinearLayout limitAdsContainer;
	private RelativeLayout limitAdsLeftContainer;
	private CustomDraweeView limitLeftImage;
	// 新人专享的banner
	private View newerBannerContainer;
	private View newerDivider;
	private View newerBannerRow;
	private CustomDraweeView newerBannerTop;
	/**
	 * Holds three cells; bindNewMemberThreeInRows puts ad i into cell i.
	 */
	private CustomDraweeView[] newerBannerCols;

	@FieldAnnotation
	private View squareDivider;
	@FieldAnnotation
	private LinearLayout squareShortcuts;
	@FieldAnnotation
	private CustomDraweeView squareLeft;
	@FieldAnnotation
	private CustomDraweeView squareRightBottom;
	@FieldAnnotation
	private CustomDraweeView squareRightTop;

	/**
	 * Defaults to "all" and takes the tab's mCat when arguments are present.
	 */
	private String category = "all";

	/**
	 * Read from the "tab" argument; onCreateView and both page loaders read mTitle, mCat and mUrl
	 * from it.
	 */
	private HomeTab homeTab;

	/**
	 * Each request, first or next page, asks for 20 items.
	 */
	private final int pageSize = 20;
	private final int minPageSize = 10;
	/**
	 * loadNextPage asks for currentPage + 1, so while this is 1 the next request is for page 2.
	 */
	int currentPage = 1;
	/**
	 * Returned by the list's canLoadMore, so automatic paging stops once this is false.
	 */
	boolean hasMore = true;
	/**
	 * The single feed request in flight; starting a new first-page load finishes an unfinished
	 * one, and loadNextPage will not start while one is unfinished.
	 */
	private CommonPagedRestRequest request;
	/**
	 * Starts empty; bindBlastItems replaces it and hands the same instance to blastRecomAdapter.
	 */
	private List<Tuan> tuans = new ArrayList<>();
	// 猜你喜欢
	@FieldAnnotation
	private LinearLayout blastRecomContainer;
	@FieldAnnotation
	private TextView blastRecomTitle;
	@FieldAnnotation
	private RecyclerView blastRecomList;
	/**
	 * Created in onCreateView; its item list is the fragment's tuans list after bindBlastItems
	 * runs.
	 */
	private BlastRecomAdapter blastRecomAdapter;
	@FieldAnnotation
	private View blastDivider;

	/**
	 * One listener object per fragment for each role. Views given one of the shared click
	 * listeners below carry their AdsMap as a tag, set just before the listener.
	 */
	private RequestListener<HomeCommonItems> firstPageListener = new DailySalesDataCallback(this);
	private RequestListener<HomeCommonItems> nextPageListener = new DailySalesLoadListener(this);
	private View.OnClickListener productClickListener = new TuanIdAdsClickListener(this);
	private View.OnClickListener secondProductClickListener = new SecondTuanIdAdsClickListener(this);
	private View.OnClickListener limitClickListener = new ShortcutClickListener(this);
	private View.OnClickListener squareClickListener = new ThreeAdsClickListener(this);
	private View.OnClickListener underBannerClickListener = new MartshowAdsClickListener(this);

	/**
	 * Replaced by a new tracker each time getPageListener is called.
	 */
	private ListExposureTracker exposureListener;

	/**
	 * Sends the ad to AdsRouter with the fragment's current activity and null as the third
	 * argument.
	 */
	static void handleAdsClick(DailySalesFragment fragment, AdsMap map) {
		AdsRouter.getInstance();
		AdsRouter.handleAdClick(fragment.getActivity(), map, null);
	}

	/**
	 * Binds the first two items only, and only when the list holds at least two. Each item is cast
	 * to HomeAdsImgItem and loaded only when it is non-null and its mImg is non-empty, so a
	 * missing image leaves that view as it was. The placeholder resource is set to -1.
	 */
	static void bindProductImages(List list, CustomDraweeView firstImage, CustomDraweeView secondImage) {
		if (!ObjectUtils.isEmpty2(list) && list.size() >= 2) {
			if (list.get(0) != null && !TextUtils.isEmpty(((HomeAdsImgItem) list.get(0)).mImg)) {
				FrescoHelper.newRequestWrapper().setUrl(((HomeAdsImgItem) list.get(0)).mImg).setPlaceholderResId(-1)
						.into(firstImage);
			}
			if (list.get(1) != null && !TextUtils.isEmpty(((HomeAdsImgItem) list.get(1)).mImg)) {
				FrescoHelper.newRequestWrapper().setUrl(((HomeAdsImgItem) list.get(1)).mImg).setPlaceholderResId(-1)
						.into(secondImage);
			}
		}
	}

	/** Hands the feed's 爆款推荐 items to the strip; the strip hides while there are none. */
	static void bindBlastItems(DailySalesFragment fragment, List<Tuan> list) {
		// A null or empty list becomes a new empty list, so the isEmpty check below and the
		// adapter's count work on a real list.
		fragment.tuans = ObjectUtils.isEmpty3(list) ? new ArrayList<Tuan>() : list;
		// The adapter gets the very same list instance as the fragment, then is told to redraw.
		fragment.blastRecomAdapter.tuans = fragment.tuans;
		fragment.blastRecomAdapter.notifyDataSetChanged();
		// One visibility value drives both the strip and its divider, so they always show or hide
		// together.
		int visibility = fragment.tuans.isEmpty() ? View.GONE : View.VISIBLE;
		fragment.blastRecomContainer.setVisibility(visibility);
		fragment.blastDivider.setVisibility(visibility);
	}

	/**
	 * Needs at least two items, as bindProductImages does; a null item at index 0 or 1 leaves the
	 * matching id unchanged.
	 */
	static void saveProductEventIds(DailySalesFragment fragment, List list) {
		if (!ObjectUtils.isEmpty2(list) && list.size() >= 2) {
			if (list.get(0) != null) {
				fragment.firstProductEventId = ((HomeAdsImgItem) list.get(0)).mEId;
			}
			if (list.get(1) != null) {
				fragment.secondProductEventId = ((HomeAdsImgItem) list.get(1)).mEId;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, homeTab stays null and category keeps "all".
		if (getArguments() != null) {
			homeTab = (HomeTab) getArguments().getParcelable("tab");
			category = homeTab.mCat;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// mFragmentView must be set before the findViewById calls below, which look up views
		// inside it.
		mFragmentView = inflater.inflate(R.layout.layout_custom_auto_load_more, container, false);
		pullToRefreshList = (AutoLoadMoreListView) findViewById(R.id.listview);
		listView = (AutoLoadMoreListView.LoadMoreListView) pullToRefreshList.getRefreshableView();
		// The list asks this helper before loading more; hasMore gates the call and onLoadMore
		// requests the next page.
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

		// Pull-to-refresh restarts paging from page 1 through loadFirstPage.
		pullToRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> listView) {
				loadFirstPage();
			}
		});
		emptyView = (EmptyView) findViewById(R.id.ev_empty);
		// The empty view stands in for the list while it has no rows and shows a loading state
		// until data arrives.
		listView.setEmptyView(emptyView);
		emptyView.showLoading();

		// The header is inflated without a parent and becomes part of the list through
		// addHeaderView below.
		headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_fragment_daily_sales, null);

		loopViewPager = (AutoLoopViewPager) headerView.findViewById(R.id.daily_sales_viewpager);
		loopIndicator = (CirclePageIndicator) headerView.findViewById(R.id.circle_indicator);

		// The loop banner keeps a 750:250 shape; on a 1080 px wide screen it is 1080 * 250 / 750 =
		// 360 px tall.
		int bannerHeight = MizheUtils.getScreenWidth() * 250 / 750;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight);
		loopViewPager.setLayoutParams(params);
		// 代替header的findViewById;
		View view = null;
		// All the lookups below search the header, not the fragment root.
		view = headerView;
		shortcutIcons = new ArrayList<>();
		shortcutLabels = new ArrayList<>();
		shortcutContainers = new ArrayList<>();
		// 新增运营入口
		shortcutContainers.add(view.findViewById(R.id.ll_home_btn1));
		shortcutContainers.add(view.findViewById(R.id.ll_home_btn2));
		shortcutContainers.add(view.findViewById(R.id.ll_home_btn3));
		shortcutContainers.add(view.findViewById(R.id.ll_home_btn4));
		shortcutContainers.add(view.findViewById(R.id.ll_home_btn5));

		shortcutIcons.add((CustomDraweeView) view.findViewById(R.id.iv_home_btn1));
		shortcutIcons.add((CustomDraweeView) view.findViewById(R.id.iv_home_btn2));
		shortcutIcons.add((CustomDraweeView) view.findViewById(R.id.iv_home_btn3));
		shortcutIcons.add((CustomDraweeView) view.findViewById(R.id.iv_home_btn4));
		shortcutIcons.add((CustomDraweeView) view.findViewById(R.id.iv_home_btn5));

		shortcutLabels.add((TextView) view.findViewById(R.id.tv_home_btn1));
		shortcutLabels.add((TextView) view.findViewById(R.id.tv_home_btn2));
		shortcutLabels.add((TextView) view.findViewById(R.id.tv_home_btn3));
		shortcutLabels.add((TextView) view.findViewById(R.id.tv_home_btn4));
		shortcutLabels.add((TextView) view.findViewById(R.id.tv_home_btn5));
		underBannerImage = (CustomDraweeView) view.findViewById(R.id.iv_temai_home_under_banner);

		// newermember
		newerDivider = view.findViewById(R.id.v_divider_newer);
		newerBannerContainer = view.findViewById(R.id.ll_newer_banner_container);
		newerBannerRow = view.findViewById(R.id.ll_newer_banner_row);
		newerBannerTop = (CustomDraweeView) view.findViewById(R.id.iv_newer_banner_top);
		newerBannerCols = new CustomDraweeView[] {
			(CustomDraweeView) view.findViewById(R.id.iv_newer_col0),
			(CustomDraweeView) view.findViewById(R.id.iv_newer_col1),
			(CustomDraweeView) view.findViewById(R.id.iv_newer_col2) };

		// 专属促销分隔线
		promotionDivider = view.findViewById(R.id.v_divider_promotion);
		promotionShortcuts = (LinearLayout) view.findViewById(R.id.ll_promotion_shortcuts);
		// Starts hidden; its height is 410/750 of the screen width, about 590 px on a 1080 px
		// screen (1080 / 750 * 410 = 590.4, truncated).
		promotionShortcuts.setVisibility(View.GONE);
		promotionShortcuts.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) ((float) MizheUtils.getScreenWidth() / 750 * 410)));
		timerCount = (CustomTimerView) view.findViewById(R.id.timer_count);
		clickAdsLeft = (RelativeLayout) view.findViewById(R.id.click_ads_left);
		promotionRightTop1 = (CustomDraweeView) view.findViewById(R.id.iv_promotion_right_top1);
		promotionRightTop2 = (CustomDraweeView) view.findViewById(R.id.iv_promotion_right_top2);
		promotionRightBottom1 = (CustomDraweeView) view.findViewById(R.id.iv_promotion_right_bottom1);
		promotionRightBottom2 = (CustomDraweeView) view.findViewById(R.id.iv_promotion_right_bottom2);
		// 限时集市+新增入口
		limitAdsContainer = (LinearLayout) view.findViewById(R.id.ll_limit_ads_container);
		limitAdsLeftContainer = (RelativeLayout) view.findViewById(R.id.rl_limit_ads_left_container);
		limitLeftImage = (CustomDraweeView) view.findViewById(R.id.iv_limit_left);
		limitLeftFirstPdtImg = (CustomDraweeView) view.findViewById(R.id.iv_limit_left_first_pdt_img);
		limitLeftSecondPdtImg = (CustomDraweeView) view.findViewById(R.id.iv_limit_left_second_pdt_img);

		timerCountNew = (CustomTimerView) view.findViewById(R.id.timer_count_new);
		limitRightImage = (CustomDraweeView) view.findViewById(R.id.iv_limit_right);
		limitRightFirstPdtImg = (CustomDraweeView) view.findViewById(R.id.iv_limit_right_first_pdt_img);
		limitRightSecondPdtImg = (CustomDraweeView) view.findViewById(R.id.iv_limit_right_second_pdt_img);
		//猜你喜欢
		blastRecomContainer = (LinearLayout) view.findViewById(R.id.ll_blast_recom_container);
		blastRecomList = (RecyclerView) view.findViewById(R.id.rc_blast_recom);
		blastDivider = view.findViewById(R.id.v_divider_blast_recom);
		blastRecomTitle = (TextView) view.findViewById(R.id.tv_blast_recom);

		// A horizontal strip for the blast recommendation products.
		LinearLayoutManager layoutManager = new LinearLayoutManager(mApp);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		blastRecomList.setLayoutManager(layoutManager);
		blastRecomList.setHasFixedSize(true);
		blastRecomAdapter = new BlastRecomAdapter(mActivity);
		blastRecomList.setAdapter(blastRecomAdapter);
		new RecyclerViewHelper(mApp);
		// A touch listener built with the fragment is added to the strip's item touch handling.
		LoadMoreTouchListener loadMoreListener=new LoadMoreTouchListener(this);
		
		blastRecomList.addOnItemTouchListener(loadMoreListener);
		// 快捷入口
		middleDivider = view.findViewById(R.id.v_divider_inner);
		innerShortcutLayout = (LinearLayout) view.findViewById(R.id.ll_inner_shortcut);
		innerShortcut = (CustomDraweeView) view.findViewById(R.id.iv_inner_shortcut);
		// Height is 100/640 of the screen width; 1080 px gives 108000 / 640 = 168 px after integer
		// division.
		innerShortcutLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MizheUtils
				.getScreenWidth() * 100 / 640));
		// 三格入口
		squareDivider = view.findViewById(R.id.v_divider_square);
		squareShortcuts = (LinearLayout) view.findViewById(R.id.ll_square_shortcuts);
		// Height is 24/64 of the screen width; 1080 px gives 405 px.
		squareShortcuts.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MizheUtils
				.getScreenWidth() * 24 / 64));
		squareLeft = (CustomDraweeView) view.findViewById(R.id.iv_square_left);
		squareRightTop = (CustomDraweeView) view.findViewById(R.id.iv_square_right_top);
		squareRightBottom = (CustomDraweeView) view.findViewById(R.id.iv_square_right_bottom);
		// The configured color is parsed by Color.parseColor for five views below; a string it
		// cannot parse makes it throw IllegalArgumentException.
		backgroundColor = ConfigManager.getInstance().getHomeAdsBgColor();
		hotSpotContainer = (LinearLayout) view.findViewById(R.id.ll_hot_spot_container);
		martshowHeaderContainer = (LinearLayout) view.findViewById(R.id.ll_martshow_header_container);
		martshowHeaderContainer.setBackgroundColor(Color.parseColor(backgroundColor));
		topGridDivider = view.findViewById(R.id.v_divider_top_grid_ads);
		topGridDivider.setBackgroundColor(Color.parseColor(backgroundColor));
		homecenterDivider = view.findViewById(R.id.v_divider_homecenter_recommends);
		homecenterRecommendsGrid = (MeasuredGridView) view.findViewById(R.id.gv_homecenter_recommends_content);
		homecenterRecommendsGrid.setBackgroundColor(Color.parseColor(backgroundColor));
		threeColumnGrid = (MeasuredGridView) view.findViewById(R.id.gv_home_three_column_content);
		threeColumnGrid.setBackgroundColor(Color.parseColor(backgroundColor));
		fourColumnsGrid = (MeasuredGridView) view.findViewById(R.id.gv_home_four_columns_content);
		fourColumnsGrid.setBackgroundColor(Color.parseColor(backgroundColor));

		// ListView adapter
		listView.addHeaderView(headerView);

		// The header was already added; older platform ListView versions accept header views only
		// before setAdapter.
		tabAdapter = new HomeFeedAdapter(getActivity(), this);
		tabAdapter.setTabName(homeTab.mTitle);
		tabAdapter.setTabType(homeTab.mCat);
		listView.setAdapter(tabAdapter);
		// The first page is requested as soon as the view exists, while the empty view shows
		// loading.
		loadFirstPage();

		// From here on, AdsConfig events reach onEventMainThread.
		EventBus.getDefault().register(this);
		return mFragmentView;
	}

	/**
	 * Shows each product, then one trailing footer cell; view type 0 is a product and type 1 is
	 * the footer.
	 */
	static final class BlastRecomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		private List<Tuan> tuans;

		Activity activity;

		public BlastRecomAdapter(Activity activity) {
			this.activity = activity;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			RecyclerView.ViewHolder holder = null;
			// Product images are square at 210/750 of the screen width, 302 px on a 1080 px
			// screen.
			if (viewType == 0) {
				View itemView = LayoutInflater.from(activity).inflate(R.layout.item_blast_recom_product, parent, false);
				holder = new ProductViewHolder(itemView);
				int  width = MizheUtils.getScreenWidth() * 210 / 750;
				((ProductViewHolder) holder).productImage.getLayoutParams().width=width;
				((ProductViewHolder) holder).productImage.getLayoutParams().height=width;
			} else if (viewType == 1) {
				// The footer is 210 wide by 254 tall in 750 units; on a 1080 px screen that is 302
				// x 365 px.
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_blast_recom_foot, parent,
						false);
				holder = new FootViewHolder(view);
				int width=MizheUtils.getScreenWidth() * 210 / 750;
				int  height=MizheUtils.getScreenWidth() * 254 / 750;
				((FootViewHolder) holder).footView.getLayoutParams().width=width;
				((FootViewHolder) holder).footView.getLayoutParams().height=height;
			}
			return holder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			// Binding is chosen by holder class, matching the view types from getItemViewType.
			if(holder instanceof ProductViewHolder){
				Tuan product = tuans.get(position);
				// The image is requested with a "210x210" suffix through FrescoHelper. Both prices
				// are cast to int and passed to MizheUtils.formatNumber with 100. The original
				// price's paint flags are OR-ed with the strike-through flag, which keeps the
				// flags it already had.
				FrescoHelper.loadImageWithSuffix(product.img, ((ProductViewHolder) holder).productImage, "210x210");
				((ProductViewHolder) holder).originPriceText.setText("￥"
						+ MizheUtils.formatNumber((int) product.priceOri, 100));
				((ProductViewHolder) holder).originPriceText.getPaint().setFlags(((ProductViewHolder) holder).originPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				((ProductViewHolder) holder).priceText
						.setText("￥" + MizheUtils.formatNumber((int) product.price, 100));
				((ProductViewHolder) holder).rootView.setOnClickListener(new TuanItemClickListener(this, product));
				// The existing layout params are changed in place; the first product gets a 12 dp
				// left margin and every later one 9 dp. The value is set on each bind, so a
				// recycled view gets the right margin for its new position.
				RecyclerView.LayoutParams params=(RecyclerView.LayoutParams) ((ProductViewHolder) holder).rootView.getLayoutParams();
				if(position==0){
					params.leftMargin=MizheUtils.dpToPx(12);
				}else{
					params.leftMargin=MizheUtils.dpToPx(9);
				}
			}else if(holder instanceof FootViewHolder){
				((FootViewHolder) holder).footView.setOnClickListener(new PalmSeckillClickListener(this));
			}
		}
		
		
		@Override
		public int getItemCount() {
			// Null or empty data gives 0, so no footer shows alone; otherwise one cell is added,
			// so 5 products give 6 cells, with positions 0 to 4 as products and 5 as the footer.
			return ObjectUtils.isEmpty3(tuans) ? 0 : tuans.size() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			// Only the last position is the footer, which relies on getItemCount adding exactly
			// one cell.
			if (position == getItemCount() - 1) {
				return 1;
			}
			return 0;
		}

		/**
		 * Caches the image, the two price texts and the root view, which also takes the click
		 * listener.
		 */
		public static final class ProductViewHolder extends RecyclerView.ViewHolder {

			private View rootView;
			private CustomDraweeView productImage;
			private TextView originPriceText;
			private TextView priceText;

			private ProductViewHolder(View itemView) {
				super(itemView);
				rootView = itemView;
				originPriceText = (TextView) itemView.findViewById(R.id.tv_origin_price);
				priceText = (TextView) itemView.findViewById(R.id.tv_price);
				productImage = (CustomDraweeView) itemView.findViewById(R.id.iv_product);
			}
		}

		public static final class FootViewHolder extends RecyclerView.ViewHolder {

			private View footView;

			public FootViewHolder(View itemView) {
				super(itemView);
				footView = itemView;
			}

		}

	}

	/**
	 * Replaces the list's scroll listener and attaches the back-to-top button with 10 and the
	 * given count.
	 */
	protected final void initBackToTop(final int secondLayerCount) {
		pullToRefreshList.setOnScrollListener(new DailySalesScrollListener(this));
		backToTop = (BackToTopButton) findViewById(R.id.back_top);
		backToTop.attachWithNum(pullToRefreshList, 10, secondLayerCount);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Ads are bound here, after onCreateView has looked up every header view the binders use.
		super.onActivityCreated(savedInstanceState);
		// 绑定Ads
		bindAds();

	}

	/**
	 * Each binder reads its section from MizheAdsManager and shows or hides its own views, so the
	 * order below only sets the sequence of work.
	 */
	private void bindAds() {
		bindLoopBanners();
		bindNewMemberBanners();
		bindNewMemberThreeInRows();
		bindShortcutIcons();
		bindLimitTuanHotAds();
		bindTenshopAds();
		bindSquareShortcuts();
		bindMiddleBanners();
		hotSpotContainer.removeAllViews();
		PintuanAdsManager pintuanAdsManager=new PintuanAdsManager(getActivity(), this);
		// The hot-spot section is built by PintuanAdsManager from HomeHotSpotAdsHolder and added
		// into the emptied container.
		View spotView=pintuanAdsManager.createAdsView(HomeHotSpotAdsHolder.class, 54, null);
		hotSpotContainer.addView(spotView);
		bindHomeCenterRecommend();
		bindThreeInRowAds();
		bindFourInRowAds();
		bindTemaiUnderBanner();
	}

	/**
	 * Uses only the first ad. Height defaults to 281/750 of the screen width; when the ad gives a
	 * non-zero height it is scaled by height/width, so on a 1080 px screen an ad of 750 x 300 gets
	 * 1080 * 300 / 750 = 432 px.
	 */
	private void bindNewMemberBanners() {
		List<AdsMap> banners = MizheAdsManager.getInstance().getAds(AdsType.NewMemberBanners);
		final AdsMap ad;
		final int width=MizheUtils.getScreenWidth();
		if (ObjectUtils.isEmpty2(banners) || banners.get(0) == null) {
			newerBannerTop.setVisibility(View.GONE);
		} else {
			newerBannerTop.setVisibility(View.VISIBLE);
			ad = banners.get(0);
			int imgHeight = width * 281 / 750;
			if(ad.getInt("height")!=0){
				imgHeight=width * ad.getInt("height")/ad.getInt("width") ;
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,imgHeight);
			newerBannerTop.setLayoutParams(params);
			FrescoHelper.loadSmallImage(ad.get("img"), newerBannerTop);
			newerBannerTop.setOnClickListener(new AdsMapClickListener(this, ad));
		}
		// Both new-member binders end with this, because either may change whether the shared
		// container should show.
		updateNewerSectionVisibility();
	}

	/**
	 * Needs at least three ads and uses only the first three. Cell width is the screen width minus
	 * 12 dp, split three ways. With 1080 px and 3 px per dp, (1080 - 36) / 3 = 348, so the default
	 * height is 348 * 200 / 242 = 287. A non-zero height on the first ad sets one ratio for all
	 * three cells.
	 */
	private void bindNewMemberThreeInRows() {
		List<AdsMap> banners = MizheAdsManager.getInstance().getAds(AdsType.NewMemberThreeInRows);
		final int maxCount = 3;
		if (ObjectUtils.isEmpty2(banners) || banners.size() < maxCount) {
			newerBannerRow.setVisibility(View.GONE);
		} else {
			newerBannerRow.setVisibility(View.VISIBLE);
			final int padding = 12;
			final int width = (MizheUtils.getScreenWidth() - MizheUtils.dpToPx(padding)) / maxCount;
			final int defaultHeight=width * 200 / 242;
			int imgHeight = defaultHeight;
			if(banners.get(0).getInt("height")!=0){
				imgHeight=width * banners.get(0).getInt("height")/banners.get(0).getInt("width") ;
			}
			for (int i = 0; i < maxCount; i++) {
				AdsMap ad = banners.get(i);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
						imgHeight);
				// Only the middle cell gets 3 dp side margins, spacing the three cells apart.
				if (i == 1) {
					params.setMargins(MizheUtils.dpToPx(3), 0, MizheUtils.dpToPx(3), 0);
				}
				newerBannerCols[i].setLayoutParams(params);
				FrescoHelper.loadSmallImage(ad.get("img"), newerBannerCols[i]);
				newerBannerCols[i].setOnClickListener(new AdsMapOpenListener(this, ad));
			}
		}
		updateNewerSectionVisibility();
	}

	/**
	 * The container and its divider show when at least one of the banner and the row is visible.
	 */
	private void updateNewerSectionVisibility() {
		if (newerBannerRow.getVisibility() == View.VISIBLE || newerBannerTop.getVisibility() == View.VISIBLE) {
			newerBannerContainer.setVisibility(View.VISIBLE);
			newerDivider.setVisibility(View.VISIBLE);
		} else {
			newerBannerContainer.setVisibility(View.GONE);
			newerDivider.setVisibility(View.GONE);
		}
	}

	/**
	 * All five slots are hidden first, so a shorter list leaves no stale slot showing. Fewer than
	 * four ads keeps every slot hidden; exactly four shows four; five or more shows five, and
	 * extra ads are ignored.
	 */
	private void bindShortcutIcons() {
		for (int i = 0; i < 5; i++) {
			shortcutContainers.get(i).setVisibility(View.GONE);
			shortcutLabels.get(i).setVisibility(View.GONE);
			shortcutIcons.get(i).setVisibility(View.GONE);
		}
		List<AdsMap> adList = MizheAdsManager.getInstance().getAds(AdsType.ShortCutIcon);
		if (adList != null && adList.size() >= 4) {
			int max = 5;
			if (adList.size() < 5) {
				max = 4;
			}
			for (int i = 0; i < max; i++) {
				shortcutContainers.get(i).setVisibility(View.VISIBLE);
				shortcutLabels.get(i).setVisibility(View.VISIBLE);
				shortcutIcons.get(i).setVisibility(View.VISIBLE);
				AdsMap adsMap = adList.get(i);
				shortcutLabels.get(i).setText(adsMap.get("desc"));

				// 设置图标
				if (getActivity() != null && NetworkUtils.isNetworkConnected(getActivity())) {
					// The icon is requested only when an activity exists and the network is
					// connected; otherwise only the label, tag and click listener are set.
					FrescoHelper.newRequestWrapper().setUrl(adsMap.get("img"))
							.setPlaceholderSize(ImageRequestWrapper.PlaceHolderSize.Size_Micro).setAutoPlay().into(shortcutIcons.get(i));
				}
				shortcutContainers.get(i).setTag(adsMap);
				shortcutContainers.get(i).setOnClickListener(new AdsMapEventClickListener(this, adsMap));
			}
		}
	}

	/**
	 * Uses only the first ad. An empty or null list returns at once, leaving whatever the section
	 * showed before.
	 */
	private void bindLimitTuanHotAds() {
		List<AdsMap> adsList = MizheAdsManager.getInstance().getAds(AdsType.LimitTuanHotAds);
		// 限时集市定时器
		if (ObjectUtils.isEmpty2(adsList)) {
			return;
		}
		AdsMap ad = adsList.get(0);
		FrescoHelper.newRequestWrapper().setUrl(ad.get("img")).into(limitLeftImage);
		// 是否开启倒计时
		if (ad.isAvailable() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && ad.getInt("show_left_time") == 1
				&& ad.getLong("end") != 0) {
			// The countdown shows only when the ad is available, the platform is HONEYCOMB or
			// newer, show_left_time is 1 and end is non-zero; any other case stops and hides it.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(MizheUtils.dpToPx(12), MizheUtils.dpToPx(30), 0, 0);
			timerCountNew.setLayoutParams(layoutParams);
			timerCountNew.setVisibility(View.VISIBLE);
			timerCountNew.start();
			timerCountNew.setEndTime(ad.getLong("end"));
		} else {
			timerCountNew.stop();
			timerCountNew.setVisibility(View.GONE);
		}
		// The same ad is set as tag on the container and both product images, and each view gets a
		// different shared listener.
		limitAdsLeftContainer.setTag(ad);
		limitAdsLeftContainer.setOnClickListener(limitClickListener);
		limitLeftFirstPdtImg.setTag(ad);
		limitLeftFirstPdtImg.setOnClickListener(productClickListener);
		limitLeftSecondPdtImg.setTag(ad);
		limitLeftSecondPdtImg.setOnClickListener(secondProductClickListener);

	}

	/**
	 * Uses only the first ad; an empty or null list returns without changing the right-hand image.
	 */
	private void bindTenshopAds() {
		List<AdsMap> adsList = MizheAdsManager.getInstance().getAds(AdsType.MizheIndexTenshopAds);
		if (ObjectUtils.isEmpty2(adsList)) {
			return;
		}
		AdsMap ad = adsList.get(0);
		FrescoHelper.newRequestWrapper().setUrl(ad.get("img")).into(limitRightImage);
		limitRightImage.setTag(ad);
		limitRightImage.setOnClickListener(limitClickListener);
	}

	/**
	 * A null or empty list hides both the banner row and its divider; otherwise only the first ad
	 * is shown.
	 */
	private void bindMiddleBanners() {
		List<AdsMap> adList = MizheAdsManager.getInstance().getAds(AdsType.MiddleBanners);
		if (adList == null || adList.size() == 0) {
			// 两个都隐藏
			innerShortcutLayout.setVisibility(View.GONE);
			middleDivider.setVisibility(View.GONE);
		} else {
			middleDivider.setVisibility(View.VISIBLE);
			innerShortcutLayout.setVisibility(View.VISIBLE);
			AdsMap adsMap0 = adList.get(0);
			FrescoHelper.loadSmallImage(adsMap0.get("img"), innerShortcut);
			innerShortcut.setTag(adsMap0);
			innerShortcut.setOnClickListener(new SmallAdsClickListener(this));

		}
	}

	/**
	 * Needs at least three ads for the left, right-top and right-bottom cells; with fewer, the
	 * section and its divider hide, and ads beyond the third are ignored.
	 */
	private void bindSquareShortcuts() {
		List<AdsMap> adList = MizheAdsManager.getInstance().getAds(AdsType.SquareShortcuts);
		if (adList == null || adList.size() < 3) {
			squareShortcuts.setVisibility(View.GONE);
			squareDivider.setVisibility(View.GONE);
		} else {
			squareDivider.setVisibility(View.VISIBLE);
			squareShortcuts.setVisibility(View.VISIBLE);
			AdsMap adsMap0 = adList.get(0);
			FrescoHelper.loadSmallImage(adsMap0.get("img"), squareLeft);
			squareLeft.setTag(adsMap0);
			squareLeft.setOnClickListener(squareClickListener);
			AdsMap adsMap1 = adList.get(1);
			FrescoHelper.loadSmallImage(adsMap1.get("img"), squareRightTop);
			squareRightTop.setTag(adsMap1);
			squareRightTop.setOnClickListener(squareClickListener);
			AdsMap adsMap2 = adList.get(2);
			FrescoHelper.loadSmallImage(adsMap2.get("img"), squareRightBottom);
			squareRightBottom.setTag(adsMap2);
			squareRightBottom.setOnClickListener(squareClickListener);
		}
	}

	/**
	 * Shows only the first ad; a null or empty list hides the image.
	 */
	private void bindTemaiUnderBanner() {
		List<AdsMap> banners = MizheAdsManager.getInstance().getAds(AdsType.TemaiHomeUnderBannerAds);
		if (banners != null && !banners.isEmpty()) {
			underBannerImage.setVisibility(View.VISIBLE);
			FrescoHelper.newRequestWrapper().setUrl(banners.get(0).get("img"))
					.setPlaceholderSize(ImageRequestWrapper.PlaceHolderSize.Size_Large).into(underBannerImage);
			underBannerImage.setTag(banners.get(0));
			underBannerImage.setOnClickListener(underBannerClickListener);
		} else {
			underBannerImage.setVisibility(View.GONE);
		}
	}

	/**
	 * The grid's emptiness is judged by AdsGridAdapter, not by the raw list. This section's flag
	 * is sectionVisible[1], and the dividers are updated before the adapter is set.
	 */
	private void bindHomeCenterRecommend() {
		List<AdsMap> adsMaps = MizheAdsManager.getInstance().getAds(AdsType.HomeCenterRecommend);
		AdsGridAdapter homeCenterRecommendAdapter = new AdsGridAdapter(getActivity(), adsMaps);
		homeCenterRecommendAdapter.setColumns(2);
		if (homeCenterRecommendAdapter.isEmpty()) {
			homecenterRecommendsGrid.setVisibility(View.GONE);
			sectionVisible[1] = false;
			updateSectionDividers();
		} else {
			homecenterRecommendsGrid.setVisibility(View.VISIBLE);
			sectionVisible[1] = true;
			updateSectionDividers();
			// Two columns with 366:200 cells.
			homeCenterRecommendAdapter.setAspectRatio(366, 200);
			homecenterRecommendsGrid.setAdapter(homeCenterRecommendAdapter);
		}
	}

	// 三列广告区
	private void bindThreeInRowAds() {
		// The same pattern as the two-column grid, with three columns, ratio 242:200 and flag
		// sectionVisible[2].
		List<AdsMap> threeInRowAds = MizheAdsManager.getInstance().getAds(AdsType.PromotionThreeInRowAds);
		AdsGridAdapter threeColumnsAdapter = new AdsGridAdapter(getActivity(), threeInRowAds);
		threeColumnsAdapter.setColumns(3);
		if (threeColumnsAdapter.isEmpty()) {
			threeColumnGrid.setVisibility(View.GONE);
			sectionVisible[2] = false;
			updateSectionDividers();
		} else {
			threeColumnGrid.setVisibility(View.VISIBLE);
			sectionVisible[2] = true;
			updateSectionDividers();
			threeColumnsAdapter.setAspectRatio(242, 200);
			threeColumnGrid.setAdapter(threeColumnsAdapter);
		}
	}

	private void bindFourInRowAds() {
		// The same pattern with four columns, ratio 200:180 and flag sectionVisible[3].
		List<AdsMap> fourInRowAds = MizheAdsManager.getInstance().getAds(AdsType.PromotionFourInRowAds);
		AdsGridAdapter fourColumnsAdapter = new AdsGridAdapter(getActivity(), fourInRowAds);
		fourColumnsAdapter.setColumns(4);
		if (fourColumnsAdapter.isEmpty()) {
			fourColumnsGrid.setVisibility(View.GONE);
			sectionVisible[3] = false;
			updateSectionDividers();
		} else {
			fourColumnsGrid.setVisibility(View.VISIBLE);
			sectionVisible[3] = true;
			updateSectionDividers();
			fourColumnsAdapter.setAspectRatio(200, 180);
			fourColumnsGrid.setAdapter(fourColumnsAdapter);
		}
	}

	/**
	 * Both grid dividers show when any flag in sectionVisible is true and hide only when all are
	 * false, so hiding one grid keeps the dividers while another grid is still shown.
	 */
	private void updateSectionDividers() {
		boolean visible = false;
		for (boolean visible2 : sectionVisible) {
			if (visible2) {
				visible = true;
				break;
			}
		}
		if (visible) {
			homecenterDivider.setVisibility(View.VISIBLE);
			topGridDivider.setVisibility(View.VISIBLE);
		} else {
			homecenterDivider.setVisibility(View.GONE);
			topGridDivider.setVisibility(View.GONE);
		}
	}

	/* 绑定轮播图 */
	private void bindLoopBanners() {
		// A null list changes nothing. An ad is kept when begin is 0, or when
		// TimeUtils.elapsedSince(0L) lies strictly between begin and end; with begin 100 and end
		// 200, the value 150 keeps it, and 200 drops it.
		List<AdsMap> adList = MizheAdsManager.getInstance().getAds(AdsType.Loop);

		if (adList != null) {
			loopAds = new ArrayList<AdsMap>();
			imageUrls = new ArrayList<String>();
			for (AdsMap adsMap : adList) {
				long begin = adsMap.getLong("begin");
				long end = adsMap.getLong("end");
				if ((TimeUtils.elapsedSince(0L) > begin && TimeUtils.elapsedSince(0L) < end) || begin == 0) {
					imageUrls.add(adsMap.get("img"));
					loopAds.add(adsMap);
				}
			}
			if (loopAds.size() == 0) {
				loopViewPager.setVisibility(View.GONE);
				loopIndicator.setVisibility(View.GONE);
			} else {
				loopViewPager.setVisibility(View.VISIBLE);
				loopIndicator.setVisibility(View.VISIBLE);
			}
			// A new adapter is built on each call, the indicator is linked to the pager again, and
			// the pager returns to page 0 and restarts looping.
			LoopPagerAdapter adapter = new LoopPagerAdapter(getActivity(), loopAds);
			loopViewPager.setAdapter(adapter);
			loopIndicator.setViewPager(loopViewPager);
			loopViewPager.setCurrentItem(0);
			loopViewPager.startLoop();
		}
	}

	/**
	 * An inner class, so instantiateItem can fall back to the fragment's getActivity when it has
	 * no context.
	 */
	final class LoopPagerAdapter extends PagerAdapter {
		private Context context;
		List<AdsMap> ads;
		final DailySalesFragment fragment = DailySalesFragment.this;

		public LoopPagerAdapter(Context context, List<AdsMap> imageUrls) {
			this.context = context;
			this.ads = imageUrls;
		}

		@Override
		public final int getCount() {
			return ads.size();
		}

		@Override
		public final boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's key object is the page view itself, which instantiateItem returns.
			return arg0 == arg1;
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public final int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public final void setPrimaryItem(ViewGroup container, int position, Object object) {
			super.setPrimaryItem(container, position, object);
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			// With no context given and no attached activity, no page is created and null is
			// returned.
			if (context == null) {
				context = getActivity();
			}
			if (context == null) {
				return null;
			}
			CustomDraweeView view = new CustomDraweeView(context);
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			container.addView(view);
			final AdsMap adsMap = ads.get(position);
			// If loading the image or setting the listener throws, null is returned in place of
			// the view.
			try {
				FrescoHelper.newRequestWrapper().setUrl(adsMap.get("img"))
						.setPlaceholderSize(ImageRequestWrapper.PlaceHolderSize.Size_Large).into(view);
				view.setOnClickListener(new AdsItemClickListener(this, adsMap, position));
			} catch (Exception e) {
				view = null;
			}
			return view;
		}
	}

	/**
	 * Events with enabled false are ignored. Each enabled type rebinds only its own section;
	 * PromotionShortcuts, HomeHeaderBanners and HomepageCrossAds match but do nothing, and types
	 * not listed fall through.
	 */
	public void onEventMainThread(AdsConfig event) {
		if (event.enabled) {
			if (event.adsType == AdsType.Loop) {
				bindLoopBanners();
			} else if (event.adsType == AdsType.ShortCutIcon) {
				bindShortcutIcons();
			} else if (event.adsType == AdsType.PromotionShortcuts) {
				// 不处理
			} else if (event.adsType == AdsType.SquareShortcuts) {
				bindSquareShortcuts();
			} else if (event.adsType == AdsType.MiddleBanners) {
				bindMiddleBanners();
			} else if (event.adsType == AdsType.HomeHeaderBanners) {
				// 不处理
			} else if (event.adsType == AdsType.HomeCenterRecommend) {
				bindHomeCenterRecommend();
			} else if (event.adsType == AdsType.PromotionThreeInRowAds) {
				bindThreeInRowAds();
			} else if (event.adsType == AdsType.PromotionFourInRowAds) {
				bindFourInRowAds();
			} else if (event.adsType == AdsType.NewMemberBanners) {
				bindNewMemberBanners();
			} else if (event.adsType == AdsType.NewMemberThreeInRows) {
				bindNewMemberThreeInRows();
			} else if (event.adsType == AdsType.HomepageCrossAds) {
				// 不处理
			} else if (event.adsType == AdsType.TemaiHomeUnderBannerAds) {
				bindTemaiUnderBanner();
			} else if (event.adsType == AdsType.LimitTuanHotAds) {
				bindLimitTuanHotAds();
			} else if (event.adsType == AdsType.MizheIndexTenshopAds) {
				bindTenshopAds();
			}
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onDestroyView() {
		// Both countdowns are stopped when the view goes away.
		if (timerCount != null) {
			timerCount.stop();
		}
		if (timerCountNew != null) {
			timerCountNew.stop();
		}
		// The count is reported only when non-zero and capped at the string "800": 35 is sent as
		// "35", and 1200 as "800".
		if (itemViewCount != 0) {
			MobclickAgent.onEvent(getActivity(), "kNewHomeItemViewCount", itemViewCount >= 800 ? "800"
					: String.valueOf(itemViewCount));
		}
		super.onDestroyView();
	}

	/**
	 * Rebinds the header ads only; the product feed is not reloaded.
	 */
	public final void refresh() {
		bindAds();
	}

	@Override
	public void onStop() {
		super.onStop();
		// The banner loop runs only between onStart and onStop.
		loopViewPager.stopLoop();
	}

	@Override
	public void onStart() {
		super.onStart();
		loopViewPager.startLoop();
	}

	/**
	 * Finishes any unfinished request first, so only the new page-1 request stays live. An empty
	 * tab URL, or one equal to the fixed template, is replaced by the fallback template.
	 */
	public final void loadFirstPage() {
		if (request != null && !request.isFinished) {
			request.finish();
		}
		String url = homeTab.mUrl;
		if (TextUtils.isEmpty(url) || TextUtils.equals(url, "http://m.shop.example/temai/all---%d-%d---1-0.html")) {
			url = "http://api.shop.example/item/mz_temai/%d-%d-0-0-1-0.html";
		}
		request = new CommonPagedRestRequest(url);
		request.setPage(1);
		request.setPageSize(pageSize);
		request.setRequestListener(firstPageListener);
		addRequestToQueue(request);
	}

	/**
	 * While a request is unfinished, no new request is sent; the list is only told the load-more
	 * attempt is over, so its loading state can end.
	 */
	public final void loadNextPage() {
		if (request != null && !request.isFinished) {
			listView.onLoadMoreCompleted();
		} else {
			String url = homeTab.mUrl;
			if (TextUtils.isEmpty(url) || TextUtils.equals(url, "http://m.shop.example/temai/all---%d-%d---1-0.html")) {
				url = "http://api.shop.example/item/mz_temai/%d-%d-0-0-1-0.html";
			}
			request = new CommonPagedRestRequest(url);
			// Asks for the page after currentPage; the result goes to nextPageListener, not
			// firstPageListener.
			request.setPage(currentPage + 1);
			request.setPageSize(pageSize);
			request.setRequestListener(nextPageListener);
			addRequestToQueue(request);
		}
	}

	/**
	 * Each call builds a new exposure tracker on the pull-to-refresh list, stores it in
	 * exposureListener and tags it with an e_name parameter.
	 */
	@Override
	public List<PageLifecycleListener> getPageListener() {
		List<PageLifecycleListener> listenerList = new ArrayList<PageLifecycleListener>();
		exposureListener = new ListExposureTracker(pullToRefreshList);
		listenerList.add(exposureListener);
		Map<String, String> extraParams = new HashMap<>();
		extraParams.put("e_name", "米折首页_商品list_曝光");
		exposureListener.setExtraParams(extraParams);
		return listenerList;
	}
}
