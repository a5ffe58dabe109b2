/*
 * Shows one group-buy deal (price, discount, title, sold count, freight, image, a countdown) with
 * a buy button whose label follows the deal's state. onCreate takes one of three paths: a Tuan
 * parcel is rendered at once, a bare item id goes straight to link conversion, and a bare tid
 * loads the detail from the server. Network results and view events go to callback objects built
 * with this activity (TuanDetailCallback, TbkResultHandler, FavorCallback, UnfavorCallback, the
 * buy, retry and scroll listeners), which share its fields. Two one-second timers redraw the start
 * or end countdown; at zero updateViews re-renders, and one minute before the start the item link
 * is converted.
 */
package com.valsaro.mizhe.module.product_detail;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseSwipeBackActivity;
import com.valsaro.mizhe.activity.TaobaoAppMiddleWebviewActivity;
import com.valsaro.mizhe.activity.WebViewActivity;
import com.valsaro.mizhe.adapter.GroupBuyingAdapter;
import com.valsaro.mizhe.annotation.FieldAnnotation;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.fresco.ImageRequestWrapper;
import com.valsaro.mizhe.model.TemaiDetail;
import com.valsaro.mizhe.model.Tuan;
import com.valsaro.mizhe.model.net.request.AddCollectionRequest;
import com.valsaro.mizhe.model.net.request.DeleteCollectionRequest;
import com.valsaro.mizhe.model.net.request.GetTemaiDetailRequest;
import com.valsaro.mizhe.module.collection.utils.CollectionPrefs;
import com.valsaro.mizhe.net.ApiRequestDispatcher;
import com.valsaro.mizhe.tbk.TbkApi;
import com.valsaro.mizhe.tbk.TbkApiFactory;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.user.UserSession;
import com.valsaro.mizhe.utils.AppConfig;
import com.valsaro.mizhe.utils.CountDownTimer2;
import com.valsaro.mizhe.utils.LogUtils;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.NumberParser;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.views.LoadingDialog;
import com.valsaro.mizhe.views.MeasuredGridView;
import com.valsaro.mizhe.views.OverScrollableScrollView;
import com.valsaro.mizhe.views.ParallaxImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 团详情
 */
public class TuanDetailActivity extends BaseSwipeBackActivity {

	private final String tag = "TuanDetailActivity";

	/** 购买按钮 */
	Button buyButton;
	/** 内容界面 */
	private View contentView;
	/** 详情界面 */
	View detailView;

    ProgressBar progressBar;
    ProgressBar loadingBar;
    RelativeLayout bottomLayout;

	/** 购买中效果 */
	ProgressBar buyProgressBar;

	/** 价格，参考价，倒计时，售出，运费，标题，折扣 */
	private TextView priceText, originPriceText, countDownText, soldText,
			freightText, titleText, discountText;
	TextView descText;
	@FieldAnnotation
	ParallaxImageView imageView;

	/**
	 * Deal being shown, read from saved state or the intent; most rendering methods dereference
	 * it, so they need it non-null.
	 */
	Tuan tuan;
	String category;
	/**
	 * Only a non-empty dealId turns on the share url and the all_home share key.
	 */
	String dealId;
	private String tid;
	/**
	 * Start and end of the deal in milliseconds, derived in updateViews from tuan's second-based
	 * times.
	 */
	long startMillis;
	private long endMillis;
	/**
	 * Scratch results of the countdown arithmetic, shared by both countdown methods and checked
	 * for zero after each computation.
	 */
	private long days, hours, minutes, seconds;
	private GetTemaiDetailRequest temaiDetailRequest;
	private AddCollectionRequest addCollectionRequest;
	/** 收藏状态 */
	int collectStatus = 0;
	LinearLayout contentLayout;
	LinearLayout emptyLayout;
	View emptyView;
	OverScrollableScrollView scrollView;
	@FieldAnnotation
	MeasuredGridView moreGrid;

    /**
     * Deal type from the intent or ad uri, sent with tid only while no Tuan parcel is present.
     */
    private int type;

	private DeleteCollectionRequest deleteCollectionRequest;
	private String timeFormat = "%02d:%02d:%02d";
	/**
	 * Takes hours, minutes and seconds, e.g. 1, 2, 5 gives 01:02:05后开抢.
	 */
	private String startCountFormat = "%02d:%02d:%02d后开抢";
    /**
     * At most one of each timer runs: a restart cancels the previous instance first, and onDestroy
     * cancels both.
     */
    private EndCountDownTimer endTimer;
    private StartCountDownTimer startTimer;

	/**
	 * Item id used for link conversion; the intent's iid, replaced by tuan.numIid when a parcel is
	 * present.
	 */
	String numIid;
	/**
	 * Target for goToTaobao; when empty it is built from the configured item url format and
	 * tuan.numIid.
	 */
	String url;

	/** 是否即将开抢 */
	boolean nearStart = false;
	/** numIid was taken from the loaded detail, so the link result needs no second detail load. */
	boolean tidFromDetail = false;

    /**
     * Shown by addCollection and deleteCollection, only if it is not already showing.
     */
    LoadingDialog loadingDialog;

    /**
     * Copies the ad uri's tid and type into the launching intent so onCreate reads them like
     * ordinary extras; type is parsed with 0 as the fallback.
     */
    @Override
    protected boolean handleAdsUriData(Uri data) {
        Intent intent = getIntent();
        intent.putExtra("tid", data.getQueryParameter("tid"));
        intent.putExtra("type", NumberParser.parseInt(data.getQueryParameter("type"), 0));
        return true;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Everything below runs only when initParamsFromAdsUri returns true.
        if (initParamsFromAdsUri())
        {
            setContentView(R.layout.activity_tuan_detail);
            try
            {
                // A NullPointerException here is printed and ignored so setup carries on.
                this.setSupportProgressBarIndeterminateVisibility(false);
            }
            catch (NullPointerException e)
            {
                e.printStackTrace();
            }

            loadingDialog = new LoadingDialog(this, "正在处理");

            // Saved state wins over the intent, so a recreated activity keeps the parcel stored by
            // onSaveInstanceState.
            if (savedInstanceState != null)
            {
                tuan = savedInstanceState.getParcelable("tuan");
            }
            else
            {
                tuan = getIntent().getParcelableExtra("tuan");
            }
            type = getIntent().getIntExtra("type", 0);
            tid = getIntent().getStringExtra("tid");
            numIid = getIntent().getStringExtra("iid");
            category = getIntent().getStringExtra("cat");

            // Collection state is keyed by tuan.groupId when a parcel exists, else by the raw tid.
            if(CollectionPrefs.containsProduct(this, tuan == null? tid : tuan.groupId)){
                collectStatus = 1;
            }else {
                collectStatus = 0;
            }

            if (mActionBar != null)
            {
                mActionBar.setDisplayShowHomeEnabled(false);
                mActionBar.setDisplayHomeAsUpEnabled(true);
                mActionBar.setTitle(R.string.title_tuan);
            }

            bottomLayout = (RelativeLayout) findViewById(R.id.rl_detail_bottom);

            contentView = findViewById(R.id.ll_content);
            detailView = findViewById(R.id.ll_tuan_detail);
            // The detail section and buy button start hidden; the branches below decide what
            // becomes visible.
            detailView.setVisibility(View.GONE);
            buyProgressBar = (ProgressBar) findViewById(R.id.buy_progress);
            loadingBar = (ProgressBar) findViewById(R.id.pb);

            priceText = (TextView) findViewById(R.id.tv_price);
            originPriceText = (TextView) findViewById(R.id.tv_origin_price);
            countDownText = (TextView) findViewById(R.id.tv_count_down);
            soldText = (TextView) findViewById(R.id.tv_selt);
            freightText = (TextView) findViewById(R.id.tv_freiger);
            descText = (TextView) findViewById(R.id.tv_desc);
            titleText = (TextView) findViewById(R.id.tv_title);
            imageView = (ParallaxImageView) findViewById(R.id.img_tuan);
            discountText = (TextView) findViewById(R.id.tv_discount_price);
            buyButton = (Button) findViewById(R.id.btn_buy);
            buyButton.setVisibility(View.GONE);

            moreGrid = (MeasuredGridView) findViewById(R.id.gv_tuan_detail_more);

            contentLayout = (LinearLayout) findViewById(R.id.tuan_detail_content);
            emptyLayout = (LinearLayout) findViewById(R.id.emptyview);
            emptyView = findViewById(R.id.ll_empty);
            progressBar = (ProgressBar) findViewById(R.id.progressbar);
            // Tapping the empty view retries through RetryClickListener.
            emptyView.setOnClickListener(new RetryClickListener(TuanDetailActivity.this));
            scrollView = (OverScrollableScrollView) findViewById(R.id.sv_detail_top);

            if (tuan != null)
            {
                // The parcel's item id overrides any iid extra.
                numIid = tuan.numIid;
                // 显示内容
                setupBuyButton();
                // 开抢前一分钟内直接转换链接
                if ((tuan.startTime - TimeUtils.elapsedSince(0)) < 59)
                {
                    // startTime is in seconds, so this branch is taken when the deal starts within
                    // 59 s or has already started, e.g. 30 s ahead; the link is then converted
                    // without loading the detail.
                    convertClickUrl(tuan.numIid);
                }
                else
                {
                    //没抢购的显示按钮
                    buyButton.setVisibility(View.VISIBLE);
                    // 加载详情
                    loadTemaiDetail();
                }
            }
            else if (!TextUtils.isEmpty(numIid))
            {
                // 内容隐藏，转换链接
                contentLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                convertClickUrl(numIid);
            }
            else
            {
                // Neither parcel nor iid: the detail is fetched by the intent's tid and type
                // behind the empty layout.
                contentLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                // req
                loadTemaiDetail();
            }
        }
	}

	/** 购买按钮 */
	final void setupBuyButton() {
		// Renders the deal, then attaches the buy listener; both need tuan non-null.
		updateViews();
		buttonOnclick();
	}

	private void buttonOnclick() {
		buyButton.setOnClickListener(new BuyClickListener(this));
	}

	/** 跳转淘宝：新版淘宝客户端走中转页，否则走网页 */
	final void goToTaobao() {
		// url may already hold a converted link; otherwise it falls back to the configured item
		// url filled with tuan.numIid.
		if (TextUtils.isEmpty(url)) {
			url = String.format(AppConfig.getInstance().getTaobaoItemUrlFormat(), tuan.numIid);
		}
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo("com.taobao.taobao",
					PackageManager.GET_ACTIVITIES);
			// The installed client's versionName has its dots removed and is compared as an
			// integer: 3.7.2 becomes 372 and opens the middle page, 3.6.0 becomes 360 and uses the
			// web view.
			if (packageInfo != null
					&& Integer.parseInt(packageInfo.versionName.replace(".", "")) >= 372) {
				Intent intent = new Intent(this, TaobaoAppMiddleWebviewActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("num_iid", tuan.numIid);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, WebViewActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("title", getString(R.string.webview_groupbuy_title));
				intent.putExtra("num_iid", tuan.numIid);
				intent.putExtra("from_tuan_brand", true);
				intent.putExtra("origin", tuan.origin);
				intent.putExtra("go_to_taobao", true);
				startActivity(intent);
			}
		} catch (PackageManager.NameNotFoundException e) {
			// Client not installed: same web view launch as the old-version branch.
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("title", getString(R.string.webview_groupbuy_title));
			intent.putExtra("num_iid", tuan.numIid);
			intent.putExtra("from_tuan_brand", true);
			intent.putExtra("origin", tuan.origin);
			intent.putExtra("go_to_taobao", true);
			startActivity(intent);
		} catch (NumberFormatException e) {
			// A version name that is not a plain number is treated like a new client and sent to
			// the middle page.
			Intent intent = new Intent(this, TaobaoAppMiddleWebviewActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("num_iid", tuan.numIid);
			startActivity(intent);
			e.printStackTrace();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only a loaded parcel is saved; with a null tuan, onCreate falls back to the intent.
		super.onSaveInstanceState(outState);
		if (tuan != null) {
			outState.putParcelable("tuan", tuan);
		}
	}

	/**
	 * favor server
	 */
	protected final void addCollection() {
        // Needs tuan non-null for groupId. Each call builds a fresh request, kept in a field so
        // onDestroy can finish it; FavorCallback receives the result.
        if(!loadingDialog.isShowing()){
            loadingDialog.show();
        }
		addCollectionRequest = new AddCollectionRequest();
		addCollectionRequest.setItemId(tuan.groupId).setRequestListener(
				addCollectionListener);
		ApiRequestDispatcher.dispatch(addCollectionRequest);

	}

	/**
	 * unfavor server
	 */
	protected final void deleteCollection() {
        // Same pattern as addCollection, with UnfavorCallback receiving the result and
        // tuan.groupId as the single id.
        if(!loadingDialog.isShowing()){
            loadingDialog.show();
        }
		deleteCollectionRequest = new DeleteCollectionRequest();
		deleteCollectionRequest.setItemIds(tuan.groupId).setRequestListener(
                deleteCollectionListener);
		ApiRequestDispatcher.dispatch(deleteCollectionRequest);
	}

	/**
	 * Built with this activity at field initialisation and passed to every add request.
	 */
	private RequestListener addCollectionListener = new FavorCallback(this);

	private RequestListener deleteCollectionListener = new UnfavorCallback(this);

	/** 更新主要视图视图 */
	private void updateViews() {
        // Requires tuan; redraws every field from it and runs again when the start countdown
        // reaches zero or the start timer finishes.
        contentView.setVisibility(View.VISIBLE);

		LogUtils.debug(tag, " price " + tuan.price + " count" + tuan.clicks
				+ tuan.volumn);

		/** 价格 */
		String price = "￥"
				+ MizheUtils.formatNumber((int) tuan.price, 100);
		// Prices go through formatNumber with 100, the same factor onShareDialogClick divides
		// price by.
		String priceOri = MizheUtils
				.formatNumber((int) tuan.priceOri, 100);
		priceText.setText(price);
		originPriceText.setText(priceOri);
        // Adds the strike-through flag without clearing the paint's other flags.
        originPriceText.getPaint()
                .setFlags(originPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		// discount is in tenths of the displayed value: 75 becomes 7.5折.
		discountText.setText(String.format("%.1f折", (tuan.discount / 10f)));

		/** 标题 显示当天*/
		CharSequence title = tuan.title;
		// A deal starting today gets the 今日特卖 prefix, and the span colours exactly its 4
		// characters red.
		if(TimeUtils.isSameDay(tuan.startTime, TimeUtils.elapsedSince(0))){
			String temai_title = "今日特卖" + tuan.title;
			SpannableString spannableString = new SpannableString(
					temai_title);
			title = spannableString;
			spannableString.setSpan(new ForegroundColorSpan(MizheApplication
					.getApp().getResources()
					.getColor(R.color.color_red_price)), 0, 4,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		titleText.setText(title);

        /** 包邮 */
        if(TextUtils.equals(tuan.postage_type, "201")) {
            freightText.setText("包邮");
        }else{
            freightText.setText("大部分地区包邮");
        }

        /** 售出/抢购中 */
		String buyNum = getString(R.string.group_buying_people_count, String.valueOf(tuan.clicks + tuan.volumn));
        Spannable spannable = new SpannableString(buyNum);
        // Shows clicks plus volumn; the green span covers as many leading characters as the count
        // has digits, e.g. 12 + 30 = 42 colours the first 2.
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_green_price)), 0, String.valueOf(tuan.clicks+tuan.volumn).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		soldText.setText(spannable);


		/** 内容图片 */
		int height = (int) (MizheUtils.getScreenWidth() * 0.9);
		FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, height);
		imageView.setLayoutParams(linearParams);
		FrescoHelper.newRequestWrapper().setUrl(tuan.img + "_640x640.jpg").setPlaceholderSize(ImageRequestWrapper.PlaceHolderSize.Size_Large).into(imageView);

		int maxHeight = MizheUtils.getScreenWidth();
		imageView.setMinHeight(height);
		imageView.setMaxHeight(maxHeight);
		scrollView.setScrollListener(new ScrollListener(this));

		/** 活动状态 */
		endMillis = tuan.endTime * 1000L;
		// Deal times are in seconds; both are kept in milliseconds for the countdowns.
		startMillis = tuan.startTime * 1000L;
		// elapsedSince(startTime) below zero means the start is still ahead, so the remind label
		// and start countdown are shown instead of a buy state.
		if (TimeUtils.elapsedSince(tuan.startTime) < 0) {
            updateRemindButton();
			showStartCountDown(true);
		} else {
            // Padding is saved first because setBackgroundResource replaces it with the new
            // drawable's padding; it is restored after the state branch.
            int left = buyButton.getPaddingLeft();
            int right = buyButton.getPaddingRight();
            int top = buyButton.getPaddingTop();
            int bottom = buyButton.getPaddingBottom();

            buyButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			/** 终止时间 */
            if(TimeUtils.elapsedSince(tuan.endTime) > 0){
                countDownText.setText(R.string.tuan_end);
                buyButton.setText("已结束");
                buyButton.setBackgroundResource(R.drawable.btn_buy_tuan_out_selector);
            }
            else if (tuan.status != 1)
            {
                // Any status other than 1 inside the sale window counts as sold out.
                countDownText.setText("特卖抢光了");
                buyButton.setText(R.string.tuan_empty);
                buyButton.setBackgroundResource(R.drawable.btn_buy_tuan_out_selector);
            }
            else
            {
                // Only an active deal inside its window starts the end countdown.
                showEndCountDown(true);
                buyButton.setText(R.string.tuan_buy_qiang);
                buyButton.setBackgroundResource(R.drawable.btn_buy_tuan_selector);
            }

            buyButton.setPadding(left, top, right, bottom);
        }
	}


    //开抢前按钮：提醒我、已提醒、即将开抢
    final void updateRemindButton()
    {
        // Padding is saved because the background change below resets it.
        int left = buyButton.getPaddingLeft();
        int right = buyButton.getPaddingRight();
        int top = buyButton.getPaddingTop();
        int bottom = buyButton.getPaddingBottom();

        // Five or more minutes ahead: an uncollected deal shows 提醒我 if it starts on a later day,
        // else its start clock such as 20:00开抢, and a collected one shows 已提醒. Within five minutes
        // it shows 即将开抢.
        if(startMillis >= (TimeUtils.elapsedSince(0) + 5*60) * 1000L)//距开抢5分钟以上
        {
            if (collectStatus == 0) {
                if (startMillis >= TimeUtils.nextDayStart() * 1000L) {
                    buyButton.setText("提醒我");
                } else {
                    SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                    String clock = format.format(new Date(startMillis));
                    buyButton.setText(clock + "开抢");
                }
                buyButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_xiangqing_remind, 0, 0, 0);
                buyButton.setBackgroundResource(R.drawable.discount_background_shop);
            } else {
                buyButton.setText("已提醒");
                buyButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_xiangqing_remind_select, 0, 0, 0);
                buyButton.setBackgroundResource(R.drawable.btn_buy_tuan_out_selector);
            }
        }
        else
        {
            buyButton.setText("即将开抢");
            buyButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_xiangqing_remind, 0, 0, 0);
            buyButton.setBackgroundResource(R.drawable.discount_background_shop);
        }

        buyButton.setPadding(left, top, right, bottom);
    }

	final void loadTemaiDetail() {
        loadingBar.setVisibility(View.VISIBLE);
		// One request object is created on first use and reused for reloads; its id and type come
		// from tid and type until a parcel exists, then from tuan. TuanDetailCallback receives the
		// result.
		if (temaiDetailRequest == null) {
			temaiDetailRequest = new GetTemaiDetailRequest();
			temaiDetailRequest.setRequestListener(temaiDetailListener);
		}
		if (tuan == null) {
            temaiDetailRequest.setTemaiId(tid);
            temaiDetailRequest.setType(type);
		} else {
			temaiDetailRequest.setTemaiId(tuan.groupId);
            temaiDetailRequest.setType(tuan.type);
		}
		ApiRequestDispatcher.dispatch(temaiDetailRequest);
	}

	/** 更多团购 */
	final void showMoreTuan(TemaiDetail detail) {
		moreGrid.setAdapter(new GroupBuyingAdapter(this, detail.groupBuyingList));
	}

	/**
	 * Shared listener for every detail load.
	 */
	private RequestListener temaiDetailListener = new TuanDetailCallback(this);

    private void showEndCountDown(boolean restart) {
        soldText.setVisibility(View.VISIBLE);

        // Remaining milliseconds to the end; e.g. 3,725,000 gives hours 1, minutes 62 - 60 = 2 and
        // seconds 3725 - 3600 - 120 = 5.
        long millis = endMillis - TimeUtils.elapsedSince(0) * 1000L;
        days = millis / DateUtils.DAY_IN_MILLIS;
        hours = millis / DateUtils.HOUR_IN_MILLIS;
        minutes = millis / DateUtils.MINUTE_IN_MILLIS - hours * 60L;
        seconds = millis / DateUtils.SECOND_IN_MILLIS - hours * 60 * 60
                - minutes * 60;

        // The displayed text comes from TimeUtils on the end time in seconds, not from the fields
        // above, which only drive the zero check.
        String timeStr = "剩" + TimeUtils.formatClock(TimeUtils.timeUntil(endMillis / 1000L));

        countDownText.setText(timeStr);
        countDownText.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.color_black_time));

        // restart is true only from updateViews; ticks pass false so a tick never spawns another
        // timer, and any old timer is cancelled first.
        if ( restart) {
            LogUtils.debug("interval", "begin");
            if (endTimer != null) {
                endTimer.cancel();
            }
            endTimer = new EndCountDownTimer();
            endTimer.start2();
        }
        // 结束不刷新
        if (days == 0 && hours == 0 && minutes == 0
                && seconds == 0) {
            // All parts zero stops the timer and shows the ended and sold-out texts.
            if (endTimer != null) {
                endTimer.cancel();
            }
            countDownText.setText(R.string.tuan_end);
            buyButton.setText(R.string.tuan_empty);

        }
    }

	private void showStartCountDown(boolean restart) {

		soldText.setVisibility(View.GONE);
        // Same arithmetic as the end countdown but without days, so hours can exceed 23, e.g.
        // 90,000,000 ms shows 25:00:00后开抢.
        long millis = startMillis - TimeUtils.elapsedSince(0) * 1000L;
		hours = millis / DateUtils.HOUR_IN_MILLIS;
		minutes = millis / DateUtils.MINUTE_IN_MILLIS - hours * 60L;
		seconds = millis / DateUtils.SECOND_IN_MILLIS - hours * 60 * 60
				- minutes * 60;
		String time = String.format(startCountFormat, hours, minutes, seconds);
		countDownText.setText(time);
		countDownText.setTextColor(getResources().getColor(R.color.color_green_price));

		if (restart) {
			LogUtils.debug("interval", "begin");
			if (startTimer != null) {
				startTimer.cancel();
			}
			startTimer = new StartCountDownTimer();
			startTimer.start2();
		}

		// At 00:00:59 the deal is flagged nearStart and the link converted, preferring the numIid
		// field over tuan.numIid.
		if (hours == 0 && minutes == 0 && seconds == 59) {
			nearStart = true;
			if (!TextUtils.isEmpty(numIid)) {
				convertClickUrl(numIid);
			}else if(tuan != null){
                convertClickUrl(tuan.numIid);
            }
		}
		// 结束刷新一下
		if (hours == 0 && minutes == 0 && seconds == 0) {
			// At zero the timer stops and updateViews re-renders, which now takes the started
			// branch.
			if (startTimer != null) {
				startTimer.cancel();
			}
			updateViews();
		}
	}

	private static final int MENU_SHARE = 1;

	private final int MAX_ATTEMPTS = 2;

	/**
	 * Receives the item convert results; passed to the API call in convertClickUrl.
	 */
	private Handler handler = new TbkResultHandler(this);

	private int state = 0;

    final void convertClickUrl(String numIid) {
        buyProgressBar.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.VISIBLE);
        // The logged-in uid is sent only when the rebate config is on; otherwise the fixed id 1 is
        // used, so outer_code becomes tu1.
        String userId = ConfigManager.getInstance().isTeMaiRebate() && UserSession.isLoggedIn() ? String.valueOf(UserInfoManager.getInstance().getUserInfo().uid) : "1";

        // The API implementation is picked by the configured call method; only click_url is
        // requested, and the answer goes to handler.
        TbkApi tbkApi = TbkApiFactory.createApi(ConfigManager.getInstance().getCallTaobaoMethod());
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("num_iids", numIid);
        params.put("type", "tu");
        params.put("platform", "2");
        params.put("outer_code", "tu" + userId);
        params.put("adzone_id", ConfigManager.getSharedInstance().getTbkAdzoneId());

        tbkApi.request("taobao.tbk.item.convert", new String[]{"click_url"}, params, handler, this);
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu is rebuilt with one share item that is always shown in the action bar.
		menu.clear();
		MenuItem shareMenu = menu.add(Menu.NONE, MENU_SHARE, 0,
				R.string.ic_actionbar_menu_share);
		shareMenu.setIcon(R.mipmap.ic_actbar_more);
		shareMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case MENU_SHARE:
			// A set dealId selects the all_home share key; otherwise home is used.
			if(!TextUtils.isEmpty(dealId)){
				this.showShareDialog(TuanDetailActivity.this, "all_home");
			}else{

				this.showShareDialog(TuanDetailActivity.this, "home");
			}
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public void onShareDialogClick(int where) {

		String shareUrl = "";
        String title = "";
		try {
			// Only a dealId gives a share url and price title. If tuan is null the title lookup
			// throws after shareUrl is set; the catch keeps that url and leaves title empty.
			if(!TextUtils.isEmpty(dealId)){
				shareUrl = String.format("http://tuan.shop.example/deal/%s.html", dealId);
                title = getString(R.string.share_share_product_des,tuan.price / 100);
			}
			LogUtils.debug("TuanDetailActivity", "shareUrl :"  + shareUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
        // The image is the deal's 100x100 thumbnail, or empty when there is no parcel.
        shareToPlatform(where, title, shareUrl,
                (tuan == null ? "" : tuan.img + "_100x100.jpg"),
                getString(R.string.share_title_mizhe));

		super.onShareDialogClick(where);
	}


    /**
     * Runs for Integer.MAX_VALUE ms with a 1000 ms interval, so it ticks each second until
     * cancelled; each tick redraws without restarting.
     */
    final class EndCountDownTimer extends CountDownTimer2 {

        public EndCountDownTimer() {
            super(Integer.MAX_VALUE, 1000);
        }

        @Override
        public final void onFinish() {
            if(countDownText != null && buyButton != null) {
                countDownText.setText(R.string.tuan_end);
                buyButton.setText(R.string.tuan_empty);
            }
        }


        @Override
        public final void onTick(long millisUntilFinished) {
            showEndCountDown(false);
        }

    }

	/**
	 * Same endless one-second ticking for the pre-start countdown; finishing re-renders the whole
	 * deal.
	 */
	final class StartCountDownTimer extends CountDownTimer2 {

		public StartCountDownTimer() {
			super(Integer.MAX_VALUE, 1000);
		}

		@Override
		public final void onFinish() {
			updateViews();
		}

		@Override
		public final void onTick(long millisUntilFinished) {
			LogUtils.debug("interval", "onTick");
			showStartCountDown(false);
		}

	}

	@Override
	protected void onDestroy() {
		// Timers are cancelled and nulled, and each request created so far is finished, before
		// super.onDestroy.
		if (endTimer != null) {
			endTimer.cancel();
			endTimer = null;
		}

		if (startTimer != null) {
			startTimer.cancel();
			startTimer = null;
		}

		if (temaiDetailRequest != null) {
			temaiDetailRequest.finish();
		}

		if (addCollectionRequest != null) {
			addCollectionRequest.finish();
		}

		if (deleteCollectionRequest != null) {
			deleteCollectionRequest.finish();
		}

        super.onDestroy();
	}
}
