/*
 * Shows one brand's shop: a header with title, banner and a sale countdown, followed by a paged
 * product list loaded from the server. onCreate reads the brand id, start and end times, origin
 * and product id from saved state or the launching intent, builds the list with its header and
 * footers, and then calls refresh. refresh and loadNextPage reuse a single GetBrandShopRequest and
 * change only its listener, page and ids before queueing it again. updateCountdown turns the
 * server clock into header text and can restart the countdown timer. onDestroy finishes the
 * request and cancels the timer.
 */
package com.valsaro.mizhe.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.BrandShopDetailAdapter;
import com.valsaro.mizhe.model.BrandProduct;
import com.valsaro.mizhe.model.BrandShop;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;
import com.valsaro.mizhe.model.net.request.GetBrandShopRequest;
import com.valsaro.mizhe.utils.MizheLog;
import com.valsaro.mizhe.utils.ServerClock;
import com.valsaro.mizhe.utils.ShareUtils;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.views.CustomImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.tencent.tauth.Tencent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 品牌处理店铺的展示
 * 
 */
public class BrandShopDetailActivity extends BaseActivity{

	/**
	 * Footer that loadNextPage makes visible; it starts out GONE.
	 */
	View loadingFooter;
	PullToRefreshListView listView;
	private ListView listViewContent;
	private View emptyLayout;
	
	BrandShopDetailAdapter adapter;
	/**
	 * The adapter is built on this same list instance, so products must be changed in place rather
	 * than replaced.
	 */
	ArrayList<BrandProduct> products = new ArrayList<BrandProduct>();
	DisplayImageOptions imageOptions;
	private TextView countdownView;
	private View headerView;
	
	/**
	 * page is the page most recently requested and lastPage the one before it; both are updated
	 * before the request is queued.
	 */
	int page = 1;
	int lastPage = 1;
	/**
	 * Every request, first page or later, asks for 40 products.
	 */
	int pageSize = 40;
	int origin;
	int lastItemIndex = -1;
	int firstVisibleItem;
	int visibleItemCount;
	int totalItemCount;
	boolean hasLoaded;
	
	String brandId;
	String productId;
	/**
	 * Start and end times are in seconds: they are compared with ServerClock seconds and
	 * multiplied by 1000 only for formatting. A start time of 0 means no countdown is started in
	 * onCreate.
	 */
	long startTime;
	long endTime;
	/**
	 * Replaced by updateCountdown(true) and cancelled in onDestroy.
	 */
	private BrandShopCountdownTimer countdownTimer;
	TextView brandTitleView;
	CustomImageView brandImage;
	
	/**
	 * The share sub-menu is added only while this is non-empty, and it is formatted into the share
	 * URL.
	 */
	String shareUrlPart;
	private Tencent tencent;
	BrandShop brand;
	
	/**
	 * Share entry ids start at 2 because id 1 is used by the share sub-menu itself.
	 */
	private final int shareQqId = 2;
	private final int shareWeixinId = 3;
	private final int shareWeixinCircleId = 4;
	private final int shareWeiboId = 5;
	
	View progressView;
	View emptyView;

	/**
	 * One request object is shared by refresh and loadNextPage.
	 */
	GetBrandShopRequest shopRequest;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brand_shop_detail);
		
		// A NullPointerException from the progress-bar call is only printed, so screen setup
		// carries on.
		try {
			setSupportProgressBarIndeterminateVisibility(false);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		
		imageOptions = MizheApplication.getApp().getImageOptionsBuilder().showImageForEmptyUri(R.drawable.goods_placeholder).showStubImage(R.drawable.goods_placeholder)
		.showImageOnFail(R.drawable.goods_placeholder).build();
		
    	tencent = Tencent.createInstance("YOUR_QQ_APP_ID", BrandShopDetailActivity.this.getApplicationContext());
		
		// Restored state takes priority over the intent. Missing longs read as 0, which skips the
		// countdown below.
		if (savedInstanceState != null) {
			brandId = savedInstanceState.getString("brand_id");
			startTime = savedInstanceState.getLong("start_time");
			endTime = savedInstanceState.getLong("end_time");
			origin = savedInstanceState.getInt("origin");
			productId = savedInstanceState.getString("product_id");
		} else {
			brandId = getIntent().getStringExtra("brand_id");
			startTime = getIntent().getLongExtra("start_time", 0);
			endTime = getIntent().getLongExtra("end_time", 0);
			origin = getIntent().getIntExtra("origin", 0);
			productId = getIntent().getStringExtra("product_id");
		}
		
		if (mActionBar == null) {
			mActionBar = getSupportActionBar();
		}
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setTitle(getString(R.string.shop_detail));
		mActionBar.setDisplayShowCustomEnabled(true);
		this.emptyLayout = findViewById(android.R.id.empty);
		this.emptyView = findViewById(R.id.empty_view);
		this.progressView = findViewById(R.id.progress_view);
		// Taps on the empty view go to the same listener class the header uses for its own clicks.
		this.emptyView.setOnClickListener(new BrandShopHeaderClickListener(this));
		
		loadingFooter = LayoutInflater.from(this).inflate(R.layout.loading_footer, null);
		loadingFooter.setVisibility(View.GONE);
		
		listView = (PullToRefreshListView) this.findViewById(R.id.pull_list_view);
		listViewContent = listView.getRefreshableView();
		listViewContent.setEmptyView(this.emptyLayout);
		listView.setOnRefreshListener(new BrandShopRefreshListener(this));
		// Image loading pauses while the list scrolls but not during flings, and scroll events are
		// forwarded to BrandShopScrollListener.
		listViewContent.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, false, new BrandShopScrollListener(this)));

		headerView = LayoutInflater.from(this).inflate(R.layout.brand_shop_header, null);
		brandTitleView = (TextView) headerView.findViewById(R.id.brand_shop_title);
		countdownView = (TextView) headerView.findViewById(R.id.brand_shop_countdown);
		brandImage = (CustomImageView) headerView.findViewById(R.id.brand_shop_banner);
		headerView.setOnClickListener(new BrandShopInfoClickListener(this));
		
		// The header and both footers are added before setAdapter is called.
		listViewContent.addHeaderView(headerView);
		listViewContent.addFooterView(loadingFooter);

		// Draws the countdown once and starts a timer, but only when a start time was supplied.
		if (startTime != 0) {
			updateCountdown(true);
		}
		
		// A 5dp spacer placed after the loading footer.
		View footerSpace = new View(this);
		footerSpace.setMinimumHeight(Utils.dip2px(this, 5F));
		listViewContent.addFooterView(footerSpace);
		
		this.adapter = new BrandShopDetailAdapter(this, products);
		listViewContent.setAdapter(adapter);
		
		refresh();
	}

	/**
	 * 首页刷新
	 */
	final void refresh() {
		// A pull-to-refresh always starts again from page 1, and the previous page number is kept
		// in lastPage.
		lastPage = page;
		page = 1;
		
		// The request is created once, the first time it is needed, and is parsed into BrandShop.
		if(shopRequest == null){
			shopRequest = new GetBrandShopRequest();
			shopRequest.setTarget(BrandShop.class);
		}
		// Only the listener is swapped, so the response goes to whichever listener was set by the
		// last call to refresh or loadNextPage.
		shopRequest.setRequestListener(firstPageListener);
		shopRequest.setAid(brandId).setPage(page).setPageSize(pageSize);
		
		MizheApplication.getApp().getRequestQueue().add(shopRequest);
	}

	/**
	 * 加载下一页
	 */
	void loadNextPage() {
		// The footer is shown before the request is queued, then the page counter moves forward by
		// one.
		loadingFooter.setVisibility(View.VISIBLE);
		lastPage = page;
		page++;

		if(shopRequest == null){
			shopRequest = new GetBrandShopRequest();
			shopRequest.setTarget(BrandShop.class);
		}
		shopRequest.setRequestListener(nextPageListener);
		shopRequest.setAid(brandId).setPage(page).setPageSize(pageSize);

		MizheApplication.getApp().getRequestQueue().add(shopRequest);
	}

	/**
	 * 更新开抢及结束倒计时文本
	 * 
	 * @param restartCounter
	 *            是否重新启动倒计时器
	 */
	void updateCountdown(boolean restartCounter) {
		// Start still in the future: the text is orange. If the start falls exactly on an hour
		// (startTime % 3600 == 0), only the hour is shown, formatted in the device's default time
		// zone; otherwise a generic "starting soon" text is shown.
		if ((startTime - ServerClock.currentTimeSeconds(0)) > 0) {
			countdownView.setTextColor(Color.parseColor("#FF8000"));
			if (startTime % 3600 == 0) {
				SimpleDateFormat sdf = new SimpleDateFormat("HH");
				String t = sdf.format(Long.valueOf(startTime * 1000));
				countdownView.setText(t + "点开抢");
			} else {
				countdownView.setText("即将开抢");
			}
		} else {
			countdownView.setTextColor(Color.parseColor("#808080"));
			// Start has passed: the text is grey. End time at or before now means the sale has
			// ended.
			if (endTime <= ServerClock.currentTimeSeconds(0)) {
				countdownView.setText("已结束");
			} else {
				// 剩余小时数最多计算到次日10点
				long et = endTime;
				
				// Builds 10:00:00 local time on the server-clock date and adds 86400, giving 10:00
				// on the next day. Milliseconds are not reset but are dropped by the division by
				// 1000.
				Calendar serverCal = Calendar.getInstance();
				serverCal.setTimeInMillis(ServerClock.currentTimeSeconds(0) * 1000);
				Calendar tar = Calendar.getInstance();
				tar.set(Calendar.YEAR, serverCal.get(Calendar.YEAR));
				tar.set(Calendar.MONTH, serverCal.get(Calendar.MONTH));
				tar.set(Calendar.DAY_OF_MONTH, serverCal.get(Calendar.DAY_OF_MONTH));
				tar.set(Calendar.HOUR_OF_DAY, 10);
				tar.set(Calendar.SECOND, 0);
				tar.set(Calendar.MINUTE, 0);
				long et24 = tar.getTimeInMillis() / 1000 + 86400;
				
				// An end time later than that cap is clamped to it, so the hour count never goes
				// beyond next-day 10:00.
				if (endTime > et24) {
					et = et24;
				}
				// Integer division truncates: 5399 seconds left gives 1, shown as "剩1小时", while
				// anything under 3600 gives 0 and shows "即将结束".
				long n = (et - ServerClock.currentTimeSeconds(0)) / 3600;
				if (n != 0) {
					countdownView.setText(String.format("剩%d小时", n));
				} else {
					countdownView.setText("即将结束");
				}
			}
		}

		// 重置计时器
		if (restartCounter) {
			// The old timer is cancelled before a new one is created, so only one timer ticks at a
			// time.
			if (countdownTimer != null) {
				countdownTimer.cancel();
			}
			countdownTimer = new BrandShopCountdownTimer(this);
			countdownTimer.start();
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys match the ones read back in onCreate. The product id is written only when it
		// is non-null.
		outState.putString("brand_id", brandId);
		outState.putLong("start_time", startTime);
		outState.putLong("end_time", endTime);
		outState.putInt("origin", origin);
		if (productId != null) {
			outState.putString("product_id", productId);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (!TextUtils.isEmpty(shareUrlPart)) {
			// The sub-menu uses item id 1 and holds four share entries, and its icon is always
			// shown in the action bar.
			SubMenu sub = menu.addSubMenu(0, 1, 0, R.string.brand_share);
			sub.add(0, shareQqId, 0, R.string.share_qq);
			sub.add(0, shareWeixinId, 0, R.string.share_weixin);
			sub.add(0, shareWeixinCircleId, 0, R.string.share_weixin_circle);
			sub.add(0, shareWeiboId, 0, R.string.share_weibo);
			MenuItem subMenuItem = sub.getItem(); 
			subMenuItem.setIcon(R.drawable.menu_detail_share);
			subMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		String content = getString(R.string.brand_to_share);
		// shareUrl stays empty when no URL part has arrived yet.
		String shareUrl = "";
		try {
			if(!TextUtils.isEmpty(shareUrlPart)){
				shareUrl = String.format("http://brand.shop.example/shop/%s.html", shareUrlPart);
			}
			MizheLog.d("brandshopdetail", "shareUrl :" + shareUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Each share entry passes its own numeric kind, the same text as both content and title,
		// the URL, and the brand picture with a "_100x100.jpg" suffix. Only the first entry also
		// passes the Tencent instance.
		switch (item.getItemId()) {
		case shareQqId:
			ShareUtils.getShareUtilsInstance(BrandShopDetailActivity.this).share(
					1004, content, shareUrl, brand.brandPic + "_100x100.jpg", content, tencent);
			break;

		case shareWeixinId:
			ShareUtils.getShareUtilsInstance(BrandShopDetailActivity.this).share(
					1002, content, shareUrl, brand.brandPic + "_100x100.jpg");
			break;

		case shareWeixinCircleId:
			ShareUtils.getShareUtilsInstance(BrandShopDetailActivity.this).share(
					1003, content, shareUrl, brand.brandPic + "_100x100.jpg");
			break;

		case shareWeiboId:
			ShareUtils.getShareUtilsInstance(BrandShopDetailActivity.this).share(
					1001, content, shareUrl, brand.brandPic + "_100x100.jpg");
			break;

		// Any id that is not a share entry, including home-up, goes straight to the base class.
		default:
			return super.onOptionsItemSelected(item);
		}

		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onDestroy() {
		// Finishes the shared request and cancels the timer before the base teardown.
		if(shopRequest != null){
			shopRequest.finish();
		}
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Both listeners are created when the field is initialised, before onCreate runs, and each
	 * holds this activity.
	 */
	private ApiRequestListener firstPageListener = new BrandShopFirstPageListener(this);
	
	ApiRequestListener nextPageListener = new BrandShopNextPageListener(this);
}
