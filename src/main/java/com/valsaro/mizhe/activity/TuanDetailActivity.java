/*
 * Shows the detail page of one flash-sale group-buy item: prices, title, sold count, image, a
 * countdown and a buy or remind button whose label follows the time to start and end. The item
 * comes from a Tuan parcel, taken from saved state or the intent; without one, the page either
 * converts iid to a Taobao click link or fetches the detail by tid and type. updateStartCountdown
 * and updateEndCountdown start StartCountDownTimer and EndCountDownTimer. 59 seconds before start
 * the item link is converted, and at zero showTuanInfo re-renders the page into its buying state.
 * Link conversion results arrive on uiHandler, and detail and collection replies arrive on
 * listener objects built with this activity. onDestroy cancels both timers and finishes the
 * requests this page created.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.TuanDetailMoreAdapter;
import com.valsaro.mizhe.annotation.InjectView;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.model.ShareModel;
import com.valsaro.mizhe.model.TemaiDetail;
import com.valsaro.mizhe.model.Tuan;
import com.valsaro.mizhe.model.net.request.AddCollectionRequest;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;
import com.valsaro.mizhe.model.net.request.DeleteCollectionRequest;
import com.valsaro.mizhe.model.net.request.GetTemaiDetailRequest;
import com.valsaro.mizhe.tbk.AbstractCallTaobaoStrategy;
import com.valsaro.mizhe.tbk.StrategyFactory;
import com.valsaro.mizhe.utils.AppConfig;
import com.valsaro.mizhe.utils.MizheLog;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.ShareUtils;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.views.LoadingDialog;
import com.valsaro.mizhe.views.MeasuredGridView;
import com.valsaro.mizhe.views.OverScrollableScrollView;
import com.valsaro.mizhe.views.ParallaxImageView;
import com.tencent.tauth.Tencent;

import java.text.SimpleDateFormat;
import java.util.HashMap;

/**
 * 团购详情页
 *
 */
public class TuanDetailActivity extends BaseSwipeBackActivity{

	private final String TAG = "TuanDetailActivity";
	@InjectView
	MeasuredGridView moreGrid;
	@InjectView
	ParallaxImageView imageView;
	TextView countdownText;
	private TextView soldText;
	private TextView postageText;
	TextView subtitleText;
	private TextView titleText;
	private TextView priceNow;
	private TextView priceOri;
	private TextView discountText;
	Button buyButton;
	LinearLayout loadingLayout;
	LinearLayout contentLayout;
	ProgressBar detailLoadingBar;
	/**
	 * Sale start in milliseconds, set in showTuanInfo from tuan.startTime, which is in seconds.
	 */
	long startMillis;
	private long endMillis;
	/**
	 * Filled by the two countdown methods and used there only to test whether the countdown has
	 * reached zero.
	 */
	private long days;
	private long hours;
	private long minutes;
	private long seconds;
	int collectedState = 0; //未收藏 0; 已收藏 1
	String iid;
	private String tid;
	private int type;
	/**
	 * When empty, openTaobaoDetail builds the link from the configured item URL format and numIid.
	 */
	String itemUrl;
	Tuan tuan;
	private EndCountDownTimer endCountDownTimer;
	private AddCollectionRequest addCollectionRequest;
	private DeleteCollectionRequest deleteCollectionRequest;
	private GetTemaiDetailRequest temaiDetailRequest;
	ProgressBar convertLoadingBar;
	RelativeLayout headerLayout;
	LoadingDialog loadingDialog;
	private StartCountDownTimer startCountDownTimer;
	private String timeFormat = "%02d:%02d:%02d";
	/**
	 * Hours are not capped at 24, so a start two days away shows more than 48 hours.
	 */
	private String timeFormatAfterStart = "%02d:%02d:%02d后开抢";
	View emptyView;
	View backView;
	String category;
	String dealId;
	ProgressBar topProgressBar;
	OverScrollableScrollView scrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tuan_detail);
		// hide the progress indicator
		try {
			// A NullPointerException here is printed and ignored, so the rest of the setup still
			// runs.
			setSupportProgressBarIndeterminateVisibility(false);
		} catch (NullPointerException ex) {
			ex.printStackTrace();
		}

		// Kept so doReceive can attach it to a share model once share authorisation succeeds.
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID",getApplicationContext());

		loadingDialog = new LoadingDialog(TuanDetailActivity.this, R.style.dialog, "正在处理");
		// A saved Tuan wins over the intent extra, so a recreated activity keeps its item; type,
		// tid, iid and cat are still read from the intent each time.
		if(savedInstanceState != null) {
			tuan = savedInstanceState.getParcelable("tuan");
		}
		else {
			tuan = getIntent().getParcelableExtra("tuan");
		}
		type = getIntent().getIntExtra("type", 0);
		tid = getIntent().getStringExtra("tid");
		iid = getIntent().getStringExtra("iid");
		category = getIntent().getStringExtra("cat");
		// The collected flag is looked up by tuan.groupId, or by tid when no Tuan arrived;
		// updateRemindButton reads it to choose between 提醒我 and 已提醒.
		if(PreferenceUtils.isCollectedPreferences(TuanDetailActivity.this, tuan == null ? tid : tuan.groupId, 0)) {
			collectedState = 1;
		}
		else {
			collectedState = 0;
		}
		if(actionBar != null) {
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle(R.string.title_temai_detail);
		}
		headerLayout = (RelativeLayout)findViewById(R.id.included_header);
		detailContent = findViewById(R.id.tuan_content);
		emptyView = findViewById(R.id.empty);
		emptyView.setVisibility(View.GONE);
		convertLoadingBar = (ProgressBar)findViewById(R.id.header_loading);
		detailLoadingBar = (ProgressBar)findViewById(R.id.detail_convert_loading);
		priceNow = (TextView)findViewById(R.id.price_now);
		priceOri = (TextView)findViewById(R.id.price_ori);
		countdownText = (TextView)findViewById(R.id.countdown_text);
		soldText = (TextView)findViewById(R.id.sold_text);
		postageText = (TextView)findViewById(R.id.postage_text);
		subtitleText = (TextView)findViewById(R.id.sub_title_text);
		titleText = (TextView)findViewById(R.id.title_text);
		imageView = (ParallaxImageView)findViewById(R.id.tuan_img);
		discountText = (TextView)findViewById(R.id.discount_text);
		buyButton = (Button)findViewById(R.id.buy_btn);
		buyButton.setVisibility(View.GONE);
		moreGrid = ((MeasuredGridView)findViewById(R.id.more_grid));
		contentLayout = (LinearLayout)findViewById(R.id.content_layout);
		loadingLayout = (LinearLayout)findViewById(R.id.loading_view);
		backView = findViewById(R.id.nav_back);
		topProgressBar = (ProgressBar) findViewById(R.id.top_progress);
		backView.setOnClickListener(new BackClickListener(this));

		scrollView = (OverScrollableScrollView) findViewById(R.id.detail_scrollview);

		// Three entry paths: with a Tuan the page renders at once; with only an iid the content is
		// hidden while the Taobao link is converted; with neither, the detail is fetched by tid
		// and type.
		if(tuan != null) {
			// iid is taken from the Tuan, so the conversion at 59 seconds before start uses the
			// same id.
			iid = tuan.numIid;
			setupBuyButton();
			// TimeUtils.secondsSince(0L) serves throughout as the current time in seconds. For
			// example, start 1000 and now 960 give 40, which is below 59, so the link is converted
			// right away; a sale already running gives a negative difference and takes the same
			// branch.
			if(tuan.startTime - TimeUtils.secondsSince(0L) < 59L) {
				// 即将开团转淘宝
				convertItemUrl(tuan.numIid);
			} else {
				// 距离开团超过59秒，先查询特卖详情
				buyButton.setVisibility(View.VISIBLE);
				loadTemaiDetail();
			}
		}
		else if(!TextUtils.isEmpty(iid)){
			// 没有Tuan数据但有iid，直接用iid请求淘宝接口
			contentLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			convertItemUrl(iid);
		}
		else {
			// 没有Tuan数据也没有iid，按tid请求特卖详情
			contentLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			loadTemaiDetail();
		}

		enableReceiver();
	}

	/**
	 * Needs tuan to be non-null, because showTuanInfo reads it directly.
	 */
	final void setupBuyButton() {
		showTuanInfo();
		/**
		 * 立即购买按钮点击
		 */
		buyButton.setOnClickListener(new BuyClickListener(this));
	}

	private Tencent tencent;

	/**
	 * 分享授权成功的广播，继续分享
	 */
	@Override
	public void doReceive(Intent intent) {
		super.doReceive(intent);
		// Only the auth-success action is handled: the share model from the extra gets the Tencent
		// instance created in onCreate, and the share goes on.
		if(intent.getAction() != null && intent.getAction().equals("com.valsaro.mizhe.share.auth.ok")) {
			ShareModel shareModel = intent.getParcelableExtra("share_model");
			shareModel.mShareTencent = tencent;
			ShareUtils shareUtil = ShareUtils.getShareUtilsInstance(TuanDetailActivity.this);
			shareUtil.share(shareModel);
			return;
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Only a non-null Tuan is saved; without one, onCreate reads the intent extra again.
		if(tuan != null) {
			savedInstanceState.putParcelable("tuan", tuan);
		}

	}


	/**
	 * Shows the loading dialog if it is hidden and sends a new AddCollectionRequest for
	 * tuan.groupId, so tuan must be non-null; addCollectionListener handles the reply, and the
	 * request is kept so onDestroy can finish it.
	 */
	protected final void addToCollection() {
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
		addCollectionRequest = new AddCollectionRequest();
		addCollectionRequest.setItemId(tuan.groupId)
							.setRequestListener(addCollectionListener);
		MizheApplication.getApp().getRequestQueue().add(addCollectionRequest);
	}

	/**
	 * Works like addToCollection but with a DeleteCollectionRequest and deleteCollectionListener.
	 */
	protected final void removeFromCollection() {
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
		deleteCollectionRequest = new DeleteCollectionRequest();
		deleteCollectionRequest.setItemIds(tuan.groupId)
							   .setRequestListener(deleteCollectionListener);
		MizheApplication.getApp().getRequestQueue().add(deleteCollectionRequest);
	}
	private View detailContent;



	/**
	 * 显示特卖信息、价格和倒计时
	 */
	final void showTuanInfo() {
		// Runs from setupBuyButton and again from updateStartCountdown when the start countdown
		// reaches zero; on that second run the time checks below take the started branch.
		detailContent.setVisibility(View.VISIBLE);
		MizheLog.d(TAG," price "+tuan.price +" count"+tuan.clicks +tuan.volumn);
		String now = "￥" + Utils.deRound((int)tuan.price, 100);
		String ori = Utils.deRound((int)tuan.priceOri, 100);

		priceNow.setText(now);
		priceOri.setText(ori);
		priceOri.getPaint().setFlags(priceOri.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		// The discount is divided by 10 and shown with one decimal, e.g. 35 becomes 3.5折.
		discountText.setText(String.format("%.1f折", tuan.discount / 10f));

		CharSequence title = tuan.title;
		// When the sale starts on the current day, 今日特卖 is put in front of the title and the span
		// over 0..4 colours those four characters red.
		if(TimeUtils.isSameDay(tuan.startTime, TimeUtils.secondsSince(0L))){
			String titTmp = "今日特卖" + tuan.title;
			SpannableString spanSt = new SpannableString(titTmp);
			title = spanSt;
			spanSt.setSpan(new ForegroundColorSpan(MizheApplication.getApp().getResources().getColor(R.color.red_font)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		titleText.setText(title);
		// Only postage_type 201 shows full free shipping; any other value, null included, shows
		// the mostly-free text.
		if(TextUtils.equals(tuan.postage_type, "201")){
			postageText.setText("包邮");
		}
		else {
			postageText.setText("大部分地区包邮");
		}
		String sold = getString(R.string.tuan_detail_sold, String.valueOf(tuan.clicks + tuan.volumn));
		Spannable span = new SpannableString(sold);
		// Colours the first N characters, where N is the digit count of clicks + volumn, e.g. 1234
		// colours 4; this relies on the resource string starting with the number.
		span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_bg)),
				0, String.valueOf(tuan.clicks + tuan.volumn).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		soldText.setText(span);

		// 图片高度为屏幕宽度的90%
		int screenWidth = Utils.getWidth(MizheApplication.getApp());
		// For example, a 1080-pixel-wide screen gives an image height of 972 pixels, while the
		// maximum height is the full width.
		int height = (int)(screenWidth * 0.9);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,height);
		imageView.setLayoutParams(params);
		MizheApplication.getApp().displayImage(tuan.img + "_640x640.jpg",imageView);
		int imageViewSize = Utils.getWidth(MizheApplication.getApp());
		imageView.setSuggestedHeight(height);
		imageView.setMaxHeight(imageViewSize);
		scrollView.setOverScrollListener(new OverScrollListener(this));
		endMillis = tuan.endTime * 1000L;
		startMillis = tuan.startTime * 1000L;
		// A negative result means the sale has not started yet: show the remind state and start
		// the start countdown.
		if (TimeUtils.secondsSince(tuan.startTime) < 0L) {
			// show remind button
			updateRemindButton();
			// start count down
			updateStartCountdown(true);

		} else {
			// Padding is saved and restored because setBackgroundResource replaces the view's
			// padding with that of the drawable.
			int left = buyButton.getPaddingLeft();
			int right = buyButton.getPaddingRight();
			int top = buyButton.getPaddingTop();
			int bottom = buyButton.getPaddingBottom();
			buyButton.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
			// 已结束
			if (TimeUtils.secondsSince(tuan.endTime) > 0L) {
				countdownText.setText(R.string.end);
				buyButton.setText("已结束");
				buyButton.setBackgroundResource(R.drawable.button_gray_selector);
			} else if (tuan.status != 1) {
				countdownText.setText("特卖抢光了");
				buyButton.setText(R.string.sold_out);
				buyButton.setBackgroundResource(R.drawable.button_gray_selector);
			} else {
				updateEndCountdown(true);
				buyButton.setText(R.string.buy_now);
				buyButton.setBackgroundResource(R.drawable.button_red_selector);
			}
			buyButton.setPadding(left, top, right, bottom);
		}
	}

	final void updateRemindButton() {
	    // Padding is saved for the same reason as in showTuanInfo.
	    int left = buyButton.getPaddingLeft();
	    int right = buyButton.getPaddingRight();
	    int top = buyButton.getPaddingTop();
	    int bottom = buyButton.getPaddingBottom();

		// 距离开团超过5分钟
		if (startMillis >= (TimeUtils.secondsSince(0L) + 300L) * 1000L) {
			if(collectedState == 0) {
				// 明天及以后开抢
				if (startMillis >= TimeUtils.getTomorrowStartTime() * 1000L) {
					buyButton.setText("提醒我");

				}
				// 今天开抢，显示开抢时间
				else {
					// Formats in the device's default time zone.
					SimpleDateFormat sdfWithHour = new SimpleDateFormat("HH:mm");
					String min = sdfWithHour.format(startMillis);
					buyButton.setText(min + "开抢");
				}
				buyButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.remind_icon,0,0,0);
				buyButton.setBackgroundResource(R.drawable.button_orange_selector);
			} else {
				buyButton.setText("已提醒");
				buyButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.has_remind_icon,0,0,0);
				buyButton.setBackgroundResource(R.drawable.button_gray_selector);
			}
		} else {
			// 距离开团时间5分钟之内提示即将开团
			buyButton.setText("即将开抢");
			buyButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.remind_icon,0,0,0);
			buyButton.setBackgroundResource(R.drawable.button_orange_selector);
		}
	    buyButton.setPadding(left, top, right, bottom);
	}

	/**
	 * The request is built once and reused, with caching off; each call only sets the id and type.
	 * With a Tuan, its groupId and type take precedence over the intent's tid and type.
	 */
	final void loadTemaiDetail() {
		detailLoadingBar.setVisibility(View.VISIBLE);

		if(temaiDetailRequest == null) {
			temaiDetailRequest = new GetTemaiDetailRequest();
			temaiDetailRequest.setSupportCache(false)
										  .setTarget(TemaiDetail.class)
										  .setRequestListener(temaiDetailListener);
		}
		if(tuan == null) {
			temaiDetailRequest.setTemaiId(tid);
			temaiDetailRequest.setType(type);
		}else {
			temaiDetailRequest.setTemaiId(tuan.groupId);
			temaiDetailRequest.setType(tuan.type);
		}
		MizheApplication.getApp().getRequestQueue().add(temaiDetailRequest);
	}

	private void updateEndCountdown(boolean startTimer) {
		// show already sold
		soldText.setVisibility(View.VISIBLE);
		// hours is the total number of hours, not the hours within a day, and minutes and seconds
		// are remainders. For example, 3,723,000 ms left gives days 0, hours 1, minutes 2, seconds
		// 3. The text shown comes from TimeUtils.formatCountdown, not from these fields.
		long mil = endMillis - TimeUtils.secondsSince(0L) * 1000L;
		days = mil / (1000 * 60 * 60 * 24);
		hours = mil / (1000 * 60 * 60);
		minutes = mil / (1000 * 60) - 60 * hours;
		seconds = mil / 1000 - 60 * 60 * hours - 60 * minutes;
		String s = "剩"+TimeUtils.formatCountdown(TimeUtils.getRemainingSeconds(endMillis / 1000L));
		countdownText.setText(s);
		countdownText.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.countdown_red));
		// Passing true cancels any running end timer before starting a new one, so repeated calls
		// do not leave two end timers running.
		if (startTimer) {
			MizheLog.d("interval","begin");
			if(endCountDownTimer != null) {
				endCountDownTimer.cancel();
			}
			endCountDownTimer = new EndCountDownTimer(this);
			endCountDownTimer.start();
		}

		// When every part is zero, the timer stops and the page switches to the ended and sold-out
		// labels.
		if(days == 0 && hours == 0 && minutes == 0 && seconds == 0) {
			if(endCountDownTimer != null) {
				endCountDownTimer.cancel();
			}
			countdownText.setText(R.string.end);
			buyButton.setText(R.string.sold_out);
		}
	}

	private void updateStartCountdown(boolean startTimer) {
		soldText.setVisibility(View.GONE);
		// Uses the same split as the end countdown but with no days, so 90,061,000 ms gives
		// 25:01:01后开抢.
		long mil = startMillis - TimeUtils.secondsSince(0L) * 1000L;
		hours = mil / (1000 * 60 * 60);
		minutes = mil / (1000 * 60) - 60 * hours;
		seconds = mil / 1000 - 60 * 60 * hours - 60 * minutes;

		String s = String.format(timeFormatAfterStart, hours, minutes, seconds);
		countdownText.setText(s);
		countdownText.setTextColor(getResources().getColor(R.color.red_bg));
		if (startTimer) {
			MizheLog.d("interval","begin");
			if(startCountDownTimer != null) {
				startCountDownTimer.cancel();
			}
			startCountDownTimer = new StartCountDownTimer(this);
			startCountDownTimer.start();
		}
		// 开团前59秒转为淘宝链接
		if (hours == 0 && minutes == 0 && seconds == 59) {
			reloadPending = true;
			if (!TextUtils.isEmpty(iid)) {
				convertItemUrl(iid);
			} else if (tuan != null) {
				convertItemUrl(tuan.numIid);
			}
		}

		// At zero the start timer stops and showTuanInfo re-renders the page, now taking the
		// started branch.
		if(hours == 0 && minutes == 0 && seconds == 0) {
			if(startCountDownTimer != null) {
				startCountDownTimer.cancel();
			}
			showTuanInfo();
		}
	}

	// 开团前已发起链接转换
	boolean reloadPending = false;

    private ApiRequestListener addCollectionListener = new AddCollectionListener(this);
    private ApiRequestListener deleteCollectionListener = new DeleteCollectionListener(this);


    private void convertItemUrl(String item_id) {
    	convertLoadingBar.setVisibility(View.VISIBLE);
    	detailLoadingBar.setVisibility(View.VISIBLE);
    	// The outer code carries the user id only when the config enables it and a user is logged
    	// in; otherwise it is tu1.
    	String uid = (AppConfig.getInstance().isOuterCodeWithUid() && MizheApplication.getApp().isLogin()) ? String.valueOf(UserInfoManager.getInstance().getUser().uid) : "1";
			// The Taobao call strategy comes from config, and the click_url result is posted to
			// uiHandler.
			AbstractCallTaobaoStrategy strategy = StrategyFactory.getTbkStrategy(AppConfig.getInstance().getTbkStrategyType());
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("num_iids", item_id);
			params.put("type", "tu");
			params.put("platform", "2");
			params.put("outer_code", "tu" + uid);
			params.put("adzone_id","YOUR_ADZONE_ID");
			strategy.callTBApi("taobao.tbk.item.convert", new String[]{"click_url"},params, uiHandler, TuanDetailActivity.this);
    }

    private void setupMoreGrid(TemaiDetail detail) {
    	// Fills the related-deals grid from the detail's groupBuyingList.
    	moreGrid.setAdapter(new TuanDetailMoreAdapter(this, detail.groupBuyingList));
    }

    /**
     * 淘宝客户端3.7.2及以上走中间页，否则用WebView打开
     */
    private void openTaobaoDetail() {
    	if (TextUtils.isEmpty(itemUrl)) {
    		itemUrl = String.format(AppConfig.getInstance().getTaobaoItemUrlFormat(), tuan.numIid);
    	}
    	try {
    		PackageInfo packageInfo = getPackageManager().getPackageInfo("com.taobao.taobao", PackageManager.GET_ACTIVITIES);
    		// The version name with its dots removed is compared as an integer: 3.7.2 becomes 372
    		// and opens the middle page, while 3.6.0 becomes 360 and opens the WebView.
    		if (packageInfo != null && Integer.parseInt(packageInfo.versionName.replace(".", "")) >= 372) {
    			Intent intent = new Intent(this, TaobaoAppMiddleWebviewActivity.class);
    			intent.putExtra("url", itemUrl);
    			intent.putExtra("num_iid", tuan.numIid);
    			startActivity(intent);
    		} else {
    			Intent intent = new Intent(this, WebViewActivity.class);
    			intent.putExtra("url", itemUrl);
    			intent.putExtra("title", getString(R.string.goods_detail));
    			intent.putExtra("num_iid", tuan.numIid);
    			intent.putExtra("from_tuan_brand", true);
    			intent.putExtra("origin", tuan.origin);
    			intent.putExtra("go_to_taobao", true);
    			startActivity(intent);
    		}
    	} catch (PackageManager.NameNotFoundException ex) {
    		Intent intent = new Intent(this, WebViewActivity.class);
    		intent.putExtra("url", itemUrl);
    		intent.putExtra("title", getString(R.string.goods_detail));
    		intent.putExtra("num_iid", tuan.numIid);
    		intent.putExtra("from_tuan_brand", true);
    		intent.putExtra("origin", tuan.origin);
    		intent.putExtra("go_to_taobao", true);
    		startActivity(intent);
    	} catch (NumberFormatException ex) {
    		Intent intent = new Intent(this, TaobaoAppMiddleWebviewActivity.class);
    		intent.putExtra("url", itemUrl);
    		intent.putExtra("num_iid", tuan.numIid);
    		startActivity(intent);
    		ex.printStackTrace();
    	}
    }

    int shareCount = 0;
	private final int maxShareCount = 2;

	/**
	 * Receives the link conversion results that convertItemUrl asks the strategy to post.
	 */
	private Handler uiHandler = new ConvertResultHandler(this);

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Cleared first, so the menu holds only the home item with id 1, which
		// onOptionsItemSelected handles.
		menu.clear();
		MenuItem add = menu.add(Menu.NONE, 1, Menu.NONE, R.string.menu_home);
		add.setIcon(R.drawable.icon_goodhome);
		add.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			// 返回首页
			if (!TextUtils.isEmpty(dealId)) {
				backToHome(TuanDetailActivity.this, "all_home");
			} else {
				backToHome(TuanDetailActivity.this, "home");
			}
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onShareDialogClick(int index) {
		String linkUrl = "";
		String msg = "";
		try {
			// The link and message are filled only when dealId is set; any exception here, such as
			// one from a null tuan, leaves them empty and sharing still goes ahead.
			if (!TextUtils.isEmpty(dealId)) {
				linkUrl = String.format("http://tuan.shop.example/deal/%s.html", dealId);
				msg = getString(R.string.share_temai_msg, tuan.price / 100F);
			}
			MizheLog.d(TAG, "shareUrl :" + linkUrl);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// The picture URL is empty when there is no Tuan.
		String picUrl = tuan == null ? "" : tuan.img + "_100x100.jpg";
		shareToPlatform(index, msg, linkUrl, picUrl, getString(R.string.share_title));
		super.onShareDialogClick(index);
	}

	private ApiRequestListener temaiDetailListener = new TemaiDetailListener(this);

	@Override
	protected void onDestroy() {
		// Both timers are cancelled and cleared, and each request this page created is finished,
		// before the base teardown runs.
		if(endCountDownTimer != null) {
			endCountDownTimer.cancel();
			endCountDownTimer = null;
		}

		if(startCountDownTimer != null) {
			startCountDownTimer.cancel();
			startCountDownTimer = null;
		}

		if(temaiDetailRequest != null) {
			temaiDetailRequest.finish();
		}

		if(addCollectionRequest != null) {
			addCollectionRequest.finish();
		}

		if(deleteCollectionRequest != null) {
			deleteCollectionRequest.finish();
		}
		super.onDestroy();
	}
}
