/*
 * Lists a brand's overseas sale items in a pull-to-refresh list that carries a banner header and a
 * collapsible brand-story header. loadFirstPage runs on open and on pull-to-refresh. loadNextPage
 * runs when the list asks for more and mHasMore is true. Each builds a GetOverseaBrandItemRequest
 * whose result goes to a callback object holding this activity. Only one page request runs at a
 * time, because a new one is built only after the previous is null or finished. Once
 * favoriteEnabled is set, the action bar shows favorite and share items, and favorite sends an add
 * or delete collection request depending on collected. Launch data comes from intent extras, which
 * handleAdsUriData can fill from an ads URI.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.OverseaAdapter;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.OverseaBrandItemList;
import com.valsaro.mizhe.model.OverseaItem;
import com.valsaro.mizhe.model.net.request.AddMBCollectionEventRequest;
import com.valsaro.mizhe.model.net.request.DelMBCollectionEventRequest;
import com.valsaro.mizhe.model.net.request.GetOverseaBrandItemRequest;
import com.valsaro.mizhe.module.login.activity.LoginActivity;
import com.valsaro.mizhe.user.UserSession;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.NumberParser;
import com.valsaro.mizhe.utils.ToastUtils;
import com.valsaro.mizhe.views.CustomDraweeView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * OverseaMartshowActivity.java 海外精选专场页
 *
 */
public class OverseaMartshowActivity extends BaseSwipeBackActivity {
	/**
	 * Returned by canLoadMore. While it is false, the list never asks for another page.
	 */
	boolean mHasMore = false;
	/**
	 * Last page received. loadNextPage asks for currentPage + 1.
	 */
	int currentPage;
	EmptyView emptyView;
	ProgressBar loadingBar;
	protected int brandId;
	protected AutoLoadMoreListView.LoadMoreListView listView;
	AutoLoadMoreListView pullRefreshListView;
	protected View storyView;
	LinearLayout bannerContainer;
	CustomDraweeView bannerImage;
	TextView bannerCountryName, bannerBrandDesc;
	private ImageView bannerCountryIcon;
	View bannerLine;
	protected LinearLayout storyMinLayout, storyMaxLayout;
	protected TextView storyMinText, storyMaxText;
	protected ImageView arrowDown, arrowUp;
	List<OverseaItem> items = new ArrayList<OverseaItem>();
	boolean isLoadedOne = false;
	long timestamp;

	OverseaAdapter itemAdapter;
	private GetOverseaBrandItemRequest martShowRequest;

	protected String imageUrl, description, countryName, shareTitle, category,
			brandName;
	/**
	 * Banner height divided by width, read from the "cent" extra. The banner is laid out only when
	 * this is above 0.
	 */
	protected float bannerRatio;
	/**
	 * minPrice is passed with 100 to MizheUtils.formatNumber for the share text, and 0 leaves the
	 * price out.
	 */
	protected int minPrice, itemId;
	private AddMBCollectionEventRequest mAddCollectionRequest;
	private DelMBCollectionEventRequest mDelCollectionRequest;
	/**
	 * Ids sent with the add and delete collection requests.
	 */
	protected int mCollectionEventId, mCollectionBrandId;
	protected String mShareImageUrl;
	String subtitle;
	protected BackToTopButton backToTop;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the ads-URI step returns false, setup stops here and no layout is set.
		if (!initParamsFromAdsUri())
			return;
		setContentView(R.layout.activity_oversea_martshow);
		// Both ids default to 0 when the extra is absent.
		brandId = getIntent().getIntExtra("id", 0);
		itemId = getIntent().getIntExtra("iid", 0);
		// category is never null: "" when there is no "cat" extra.
		category = getIntent().getStringExtra("cat") == null ? ""
				: getIntent().getStringExtra("cat");
		if (mActionBar != null) {
			mActionBar.setTitle("海外购特卖专场");
			mActionBar.setDisplayHomeAsUpEnabled(true);
			mActionBar.setDisplayShowHomeEnabled(false);
		}
		pullRefreshListView = (AutoLoadMoreListView) this
				.findViewById(R.id.oversea_martshow_listview);
		emptyView = (EmptyView) findViewById(R.id.ev_empty);
		// The empty view shows loading until a banner or a result replaces it.
		emptyView.setVisibility(View.VISIBLE);
		emptyView.showLoading();
		itemAdapter = new OverseaAdapter(this, items);
		Intent it = getIntent();
		countryName = it.getStringExtra("country_name");
		description = it.getStringExtra("desc");
		bannerRatio = it.getFloatExtra(
				"cent", 0.0f);
		imageUrl = it.getStringExtra("img");
		// add banner
		View bannerView = LayoutInflater.from(this).inflate(
				R.layout.header_oversea_martshow, null);
		bannerImage = (CustomDraweeView) bannerView
				.findViewById(R.id.iv_banner_image);
		bannerCountryName = (TextView) bannerView
				.findViewById(R.id.tv_banner_country_name);
		bannerBrandDesc = (TextView) bannerView
				.findViewById(R.id.tv_banner_brand_desc);
		bannerContainer = (LinearLayout) bannerView
				.findViewById(R.id.ll_banner_container);
		bannerCountryIcon = (ImageView) bannerView
				.findViewById(R.id.iv_banner_country_icon);
		bannerLine = bannerView.findViewById(R.id.view_banner_line);

		// add banner to listview
		listView = (AutoLoadMoreListView.LoadMoreListView) pullRefreshListView.getRefreshableView();
		// The banner is added first and the story view second, so both sit above the items and
		// scroll with them.
		listView.addHeaderView(bannerView);

		loadingBar = (ProgressBar) findViewById(R.id.oversea_info_pb);
		loadingBar.setVisibility(View.GONE);

		storyView = getLayoutInflater().inflate(
				R.layout.layout_brand_story, null);
		storyMinLayout = (LinearLayout) storyView
				.findViewById(R.id.ll_story_min);
		storyMaxLayout = (LinearLayout) storyView
				.findViewById(R.id.ll_story_max);
		storyMaxText = (TextView) storyView
				.findViewById(R.id.text_story_max);
		storyMinText = (TextView) storyView
				.findViewById(R.id.text_story_min);
		arrowDown = (ImageView) storyView.findViewById(R.id.arrow_down);
		arrowUp = (ImageView) storyView.findViewById(R.id.arrow_up);
		// The story starts collapsed. Tapping either layout swaps which one is visible.
		storyMinLayout.setVisibility(View.VISIBLE);
		storyMaxLayout.setVisibility(View.GONE);
		storyMinLayout
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						storyMinLayout
								.setVisibility(View.GONE);
						storyMaxLayout
								.setVisibility(View.VISIBLE);
					}
				});
		storyMaxLayout
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						storyMinLayout
								.setVisibility(View.VISIBLE);
						storyMaxLayout
								.setVisibility(View.GONE);
					}
				});
		
		listView.addHeaderView(storyView);
		pullRefreshListView.setAdapter(itemAdapter);
		backToTop = (BackToTopButton) findViewById(R.id.back_top);
		backToTop.attach(pullRefreshListView, 5);
		pullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadFirstPage();
			}
		});

		pullRefreshListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
			@Override
			public boolean canLoadMore() {
				return mHasMore;
			}

			@Override
			public void onLoadMore() {
				loadNextPage();
			}
		});

		// With a banner image and a positive ratio, the loading bar replaces the empty view and is
		// pushed below the banner. A 540 px banner gives a top padding of 540 plus dip2px(80).
		if (!TextUtils.isEmpty(imageUrl) && 0 < bannerRatio) {
			emptyView.setVisibility(View.GONE);
			loadingBar.setVisibility(View.VISIBLE);
			storyView.setVisibility(View.GONE);
			int bannerHeight = loadBanner();
			loadingBar.setPadding(0,
					bannerHeight + MizheUtils.dip2px(80.0F), 0, 0);
		}
		loadFirstPage();

	}

	@Override
	protected boolean handleAdsUriData(Uri uri) {
		MobclickAgent.onEvent(MizheApplication.getApp(),
				"kOverseaMartshowClicks");
		// Copies URI query parameters into the extras onCreate reads: "id" from the "desc"
		// parameter and "iid" from "iid", each 0 when it cannot be parsed.
		getIntent().putExtra("id",
				NumberParser.parseInt(uri.getQueryParameter("desc"), 0));
		getIntent().putExtra("iid",
		NumberParser.parseInt(uri.getQueryParameter("iid"), 0));
		return true;
	}

	protected void loadFirstPage() {
		// Starts page 1 only when no request is outstanding; otherwise it just ends the refresh
		// state so the pull does not hang. loadNextPage uses the same field, so a running request
		// of either kind blocks the other.
		if (martShowRequest == null || martShowRequest.isFinished) {
			martShowRequest = new GetOverseaBrandItemRequest();
			martShowRequest.setPage(1).setCat(category)
					.setBid(brandId).setIid(itemId).setRequestListener(brandListListener);
			addRequestToQueue(martShowRequest);
		} else {
			pullRefreshListView.onRefreshComplete();
		}
	}

	private RequestListener<OverseaBrandItemList> brandListListener = new OverseaMartshowCallback(this);

	protected void loadNextPage() {
		if (martShowRequest == null || martShowRequest.isFinished) {
			martShowRequest = new GetOverseaBrandItemRequest();
			// Same request as the first page, but with the next page number and its own listener.
			martShowRequest.setPage(currentPage + 1).setCat(category)
					.setBid(brandId).setIid(itemId).setRequestListener(loadMoreListener);
			addRequestToQueue(martShowRequest);
		} else {
			// Clears the load-more state when a request is still running.
			pullRefreshListView.onLoadMoreCompleted();
		}
	}

	private RequestListener<OverseaBrandItemList> loadMoreListener = new OverseaMartshowLoadMoreCallback(this);

	// Lays out the banner header and returns its height, or 0 when there is no banner.
	private int loadBanner() {
		// The banner height is the screen width times the ratio, so a 1080 px screen with ratio
		// 0.5 gives 540.
		if (TextUtils.isEmpty(imageUrl) || 0 >= bannerRatio)
			return 0;
		int screenWidth = MizheUtils.getScreenWidth();
		int bannerHeight = (int) (screenWidth * bannerRatio);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, bannerHeight);
		bannerImage.setLayoutParams(layoutParams);
		bannerContainer.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(countryName)) {
			// Shown as "<country>直采" only when a country name is present.
			bannerCountryName.setText(String.format("%s直采", countryName));
		}
		bannerBrandDesc.setText(description);
		if (TextUtils.isEmpty(countryName)
				|| TextUtils.isEmpty(description)) {
			bannerLine.setVisibility(View.GONE);
		}
		// The description and divider end up hidden in every case, after the checks above.
		bannerBrandDesc.setVisibility(View.GONE);
		bannerLine.setVisibility(View.GONE);
		FrescoHelper.loadSmallImage(imageUrl, bannerImage);
		return bannerHeight;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu is rebuilt on each call and stays empty while favoriteEnabled is false. The
		// favorite item's title and icon follow collected, and share uses id 1.
		menu.clear();
		if (favoriteEnabled) {
			if (collected == 0) {
				MenuItem item = menu.add(Menu.NONE, favoriteMenuId, Menu.NONE,
						"收藏");
				item.setIcon(R.mipmap.ic_detail_love).setShowAsAction(
						MenuItem.SHOW_AS_ACTION_ALWAYS);
			} else {
				MenuItem item = menu.add(Menu.NONE, favoriteMenuId, Menu.NONE,
						"取消收藏");
				item.setIcon(R.mipmap.ic_detail_loved).setShowAsAction(
						MenuItem.SHOW_AS_ACTION_ALWAYS);
			}
			MenuItem item = menu.add(Menu.NONE, 1,
					Menu.NONE, R.string.ic_actionbar_menu_share);
			item.setIcon(R.mipmap.ic_detail_share).setShowAsAction(
					MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Menu.FIRST is 1, so this is 22, apart from share's id 1. Being a constant expression, it can
	 * serve as a switch case label.
	 */
	private final int favoriteMenuId = Menu.FIRST + 21;
	int collected = 0; // 默认未收藏
	boolean favoriteEnabled = false;// 收藏按钮是否能点

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			showShareDialog(this, null);
			break;
		case favoriteMenuId:
			// A logged-in user gets an add request when collected is 0 and a delete request
			// otherwise, which sends the brand id as a string. A logged-out user gets a toast and
			// LoginActivity.
			if (UserSession.isLoggedIn()) {
				if (collected == 0) {
					mAddCollectionRequest = new AddMBCollectionEventRequest();
					mAddCollectionRequest.setEventId(mCollectionEventId)
							.setBrandId(mCollectionBrandId)
							.setRequestListener(addCollectionListener);
					addRequestToQueue(mAddCollectionRequest);
				} else {
					mDelCollectionRequest = new DelMBCollectionEventRequest();
					mDelCollectionRequest
							.setBrandId(mCollectionBrandId + "")
							.setRequestListener(delCollectionListener);
					addRequestToQueue(mDelCollectionRequest);
				}
			} else {
				ToastUtils.showToast(R.string.login_first);
				ActivityNavigator.startActivityHold(this, new Intent(
						this, LoginActivity.class));
			}
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	private RequestListener<CommonData> addCollectionListener = new OverseaMartshowCollectCallback(this);

	private RequestListener<CommonData> delCollectionListener = new OverseaMartshowUncollectCallback(this);

	@Override
	public void onShareDialogClick(int position) {
		// The description reads "<country>直采，<desc>，<price>元起！". The desc part is added only when
		// it is non-empty, and the price part only when minPrice is non-zero.
		String link = "http://m.babymall.example/oversea/oversea-list.html?bid=" + brandId;
		StringBuilder description = new StringBuilder();
		description.append(countryName).append("直采，");
		if(!TextUtils.isEmpty(this.description)){
			description.append(this.description).append("，");
		}
		if(minPrice != 0){
			description.append(MizheUtils.formatNumber(minPrice, 100)).append("元起！");	
		}
			
		// A null shareTitle becomes "" so the title builder below has a start value.
		if (shareTitle == null)
			shareTitle = "";
		StringBuilder title = new StringBuilder(shareTitle);
		
		if (!TextUtils.isEmpty(subtitle)) {
			title.append("，").append(subtitle).append("，全场免税包邮");
		}
		shareToPlatform(position, description.toString(), link, mShareImageUrl,
				"优选海外购 " + title, "优选海外购 " + title, 0);
		super.onShareDialogClick(position);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
