/*
 * Shows one product's detail page. onCreate reads the ProductInfo extra for the item id, binds
 * every view and starts the item-detail request; the request listeners then drive binding of
 * prices, labels, SKU buttons, timers, coupons and group-buy info. Shared state ties the steps
 * together: itemDetail and sku hold fetched data, skuButtonGroups holds one button list per SKU
 * kind, and selectedStock is set only once every kind has a choice. Cart and buy-now actions both
 * go through addProductToCart, which needs a logged-in user and a full selection and may first
 * demand a check code. initTimer sorts the sale into a time state, which picks either a static
 * label or a CountDownTask.
 */
package com.valsaro.mizhe.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.page.tracker.StatisticsAgent;
import com.astuetz.PagerSlidingTabStrip;
import com.effect.animation.EffectAnimator;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.annotation.InjectView;
import com.valsaro.mizhe.manager.GlobalState;
import com.valsaro.mizhe.model.Badge;
import com.valsaro.mizhe.model.CollComData;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.ConfirmResult;
import com.valsaro.mizhe.model.Coupon;
import com.valsaro.mizhe.model.CouponBrand;
import com.valsaro.mizhe.model.ItemDetail;
import com.valsaro.mizhe.model.ProductInfo;
import com.valsaro.mizhe.model.PromotionSKU;
import com.valsaro.mizhe.model.SKU;
import com.valsaro.mizhe.model.SKU.Kind;
import com.valsaro.mizhe.model.SKU.Stock;
import com.valsaro.mizhe.model.SKU.Value;
import com.valsaro.mizhe.model.ShareModel;
import com.valsaro.mizhe.model.net.request.AddMBCollectionRequest;
import com.valsaro.mizhe.model.net.request.AddProductRequest;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;
import com.valsaro.mizhe.model.net.request.DeleteMBCollectionRequest;
import com.valsaro.mizhe.model.net.request.GetItemDetailRequest;
import com.valsaro.mizhe.model.net.request.GetItemPromotionRequest;
import com.valsaro.mizhe.model.net.request.GetItemSKURequest;
import com.valsaro.mizhe.model.net.request.SimpleListener;
import com.valsaro.mizhe.model.net.request.TradeConfirmRequest;
import com.valsaro.mizhe.module.brandcoupon.request.GetBrandCouponRequest;
import com.valsaro.mizhe.module.tuanbuy.model.TuanBuyInfo;
import com.valsaro.mizhe.module.tuanbuy.model.TuanBuyShare;
import com.valsaro.mizhe.module.tuanbuy.request.TuanBuyIdRequest;
import com.valsaro.mizhe.module.tuanbuy.request.TuanBuyInfoRequest;
import com.valsaro.mizhe.module.tuanbuy.request.TuanBuyTokenRequest;
import com.valsaro.mizhe.share.ShareDialogHelper;
import com.valsaro.mizhe.utils.AppConfig;
import com.valsaro.mizhe.utils.CouponUtils;
import com.valsaro.mizhe.utils.IntentUtils;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.RateUtils;
import com.valsaro.mizhe.utils.RetryManager;
import com.valsaro.mizhe.utils.SKUButtonFactory;
import com.valsaro.mizhe.utils.SKUButtonFactory.SKUButton;
import com.valsaro.mizhe.utils.ShareUtils;
import com.valsaro.mizhe.utils.StringFormatUtils;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.views.CustomDraweeView;
import com.valsaro.mizhe.views.CustomImageView;
import com.valsaro.mizhe.views.EmptyView;
import com.valsaro.mizhe.views.LoadingDialog;
import com.valsaro.mizhe.views.NestedScrollView;
import com.valsaro.mizhe.views.OverScrollableScrollView;
import com.valsaro.mizhe.views.ParallaxViewPager;
import com.valsaro.mizhe.views.SkuPropertyViewGroup;
import com.tencent.tauth.Tencent;
import com.tencent.utils.SystemUtils;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 商品详情
 */
public class ProductDetailActivity extends BaseSwipeBackActivity implements View.OnClickListener {

	public static final String PRODUCT_ID = "iid";

	/**
	 * Values for timeState, assigned in initTimer and read by chooseTheTimeStyle and getTimerTask;
	 * the numbers only identify states and do not follow time order (OVER is 2, ONE_DAY_LEFT is
	 * 4).
	 */
	protected static final int TIME_STATE_NORMAL_START = 0;
	protected static final int TIME_STATE_NORMAL_END = 1;
	protected static final int TIME_STATE_BEGIN_OF_ONE_DAY = 3;
	protected static final int TIME_STATE_ONE_DAY_LEFT = 4;
	protected static final int TIME_STATE_OVER = 2;
	protected static final int TIME_STATE_SALE_OUT = 5;

	View backView;
	private View titleBarView;
	private LinearLayout titleLayout;
	View bottomView;
	OverScrollableScrollView scrollView;
	protected Button primaryButton;
	protected Button secondaryButton;

	private View topRightView;
	protected CustomImageView cartIcon;
	protected TextView cartBadge;
	private View shareView;
	TextView tipText;

	@InjectView
	protected ParallaxViewPager imageViewPager;
	@InjectView
	protected CirclePageIndicator pageIndicator;
	protected LinearLayout timerLayout;
	protected TextView timerText;
	protected ImageView saleOutIcon;
	protected LinearLayout detailContainer;
	protected TextView titleText;
	protected TextView descText;
	TextView pageCountText;
	protected LinearLayout collectLayout;
	protected TextView collectText;
	protected ImageView collectIcon;
	protected LinearLayout labelLayout;
	protected TextView priceLabel;
	protected TextView priceDividerText;
	/**
	 * 1 once bindCollectState finds the item in the local collected preferences; toggleCollect
	 * sends an add request while it is 0 and a delete request otherwise, and updateBuyButton uses
	 * it for the pre-sale collect button text.
	 */
	protected int collectStatus = 0;
	/**
	 * When true, updateBuyButton makes the primary button a buy-now button instead of add-to-cart.
	 */
	protected boolean showBuyNow = false;
	/**
	 * Only the value 1 makes updateBuyButton show the secondary button beside add-to-cart.
	 */
	protected int buyMode = 0;

	/**
	 * Records whether the last add request sent by addProductToCart was a direct-pay one.
	 */
	protected boolean isPayDirect = false;
	protected LinearLayout groupLayout;
	protected LinearLayout groupLeftLayout;
	protected ProgressBar loadingProgress;
	protected ImageView refreshIcon;
	protected TextView groupTitleText;
	protected LinearLayout groupActionLayout;
	protected RelativeLayout groupShareLayout;
	protected TextView groupMessageText;
	protected TextView groupTipText;
	protected TextView groupStatusText;
	protected TextView groupDetailText;
	protected TextView groupActionText;
	protected TextView groupShareText;

	/**
	 * Built in initSkuViews; handleSkuSelection and selectDefaultSku reapply it to buttons, so
	 * both must run only after initSkuViews has set it.
	 */
	protected Rect skuPadding;

	/**
	 * One button list per SKU kind, in the order of sku.getKinds(); index 0 is the first kind,
	 * whose value ids are matched to thumbnail mVId to switch the large image.
	 */
	List<ArrayList<SKUButton>> skuButtonGroups = new ArrayList<ArrayList<SKUButton>>(3);

	protected ViewPager detailPager;
	protected PagerSlidingTabStrip tabStrip;
	protected Button tuanButton;
	protected TextView priceText;
	protected TextView promotionPriceText;
	private LinearLayout skuContainer;
	protected TextView originalPriceText;
	protected ItemDetail itemDetail;
	protected SKU sku;
	/**
	 * Non-null only when every kind has a selected value, or when selectDefaultSku fills it for a
	 * single-kind SKU; addProductToCart refuses to proceed while it is null.
	 */
	protected SKU.Stock selectedStock;
	/**
	 * Value id to preselect, taken from ProductInfo; -1 turns off default selection, and
	 * initSkuViews fills it when it is not positive and the first kind has exactly one id.
	 */
	protected int vid;
	protected TextView couponTipText;
	protected TextView pointText;
	protected TextView stockText;
	/**
	 * -1 when the intent carries no ProductInfo, in which case onCreate finishes at once.
	 */
	protected int productId;
	protected int extraState;
	protected ProductInfo productInfo;

	protected long lastActionTime;
	protected boolean fromBrand;
	private LinearLayout extraLayout;

	protected View brandEntry;
	CustomDraweeView brandImage;
	TextView brandNameText;
	TextView totalRateText;
	TextView shippingRateText;
	TextView shipmentRateText;
	ImageView totalRateIcon;
	ImageView shippingRateIcon;
	ImageView shipmentRateIcon;
	protected View manJianLayout;
	protected View manJianDivider;
	private View couponDivider;
	protected TextView manJianText;
	protected ImageView manJianIcon;

	protected boolean showBt;
	public String eventType;
	private RelativeLayout couponLayout;
	private TextView couponTitleText;
	private CustomDraweeView couponIcon;

	protected CouponBrand couponBrand;
	protected TextView discountText;
	protected int timeState;

	RelativeLayout floatLayout;
	@InjectView
	EmptyView emptyView;

	CustomDraweeView detailImage;

	EffectAnimator detailAnimator;

	/**
	 * Image of the first-kind value last selected; showFloatLayout loads its 160x160 variant.
	 */
	String currentImageUrl;
	private PopupWindow skuPopup;
	View tabAnchorView;
	private View backToTopView;
	ThumbnailPagerAdapter thumbnailAdapter;
	LoadingDialog loadingDialog;

	boolean groupBuyClicked = false;
	/**
	 * onDestroy removes its ACTION_ANIMATION messages so none fire after the activity is gone.
	 */
	Handler delayHandler = new ActivityHandler(this);
	private static final int ACTION_ANIMATION = 1000;

	private AddMBCollectionRequest addCollectRequest;
	private ApiRequestListener<CollComData> addCollectListener = new AddCollectListener(this);
	private DeleteMBCollectionRequest deleteCollectRequest;
	private ApiRequestListener<CommonData> deleteCollectListener = new DeleteCollectListener(this);
	private GetItemDetailRequest itemDetailRequest;
	private ApiRequestListener<ItemDetail> itemDetailListener = new ItemDetailListener(this);
	private AddProductRequest addProductRequest;
	private ApiRequestListener addProductListener = new AddProductListener(this);
	private TradeConfirmRequest tradeConfirmRequest;
	private ApiRequestListener<ConfirmResult> tradeConfirmListener = new TradeConfirmListener(this);
	String extraText;
	GetBrandCouponRequest brandCouponRequest;
	ApiRequestListener<CommonData> brandCouponListener = new BrandCouponListener(this);
	View.OnClickListener groupClickListener = new GroupClickListener(this);
	TuanBuyInfoRequest tuanBuyInfoRequest;
	Dialog groupShareDialog;
	TuanBuyShare tuanBuyShare;
	Dialog tuanTipDialog;
	View.OnClickListener tuanBuyReminderClickListener = new TuanBuyReminderClickListener(this);
	TuanBuyTokenRequest tuanBuyTokenRequest;
	TuanBuyIdRequest tuanBuyIdRequest;

	TextView dialogTitleText;
	TextView dialogMessageText;
	TextView dialogLeftButtonText;
	TextView dialogRightButtonText;
	TextView dialogExtraText;
	ImageView dialogCloseIcon;

	/**
	 * Receives message 0 four seconds after showSKUDialog to hide the SKU image popup.
	 */
	private Handler skuHideHandler = new SkuHideHandler(this);
	/**
	 * Highest original price among the stocks matching the current partial selection, cached by
	 * updatePriceRange and used by handleSkuSelection as the discount base.
	 */
	private int maxOriginPrice;
	private String shareUrl;
	private Tencent tencent;
	protected ViewPager.OnPageChangeListener pageChangeListener = new DetailPageChangeListener(this);
	private GetItemSKURequest skuRequest;
	private SimpleListener<SKU> skuListener = new SkuListener(this);
	GetItemPromotionRequest promotionRequest;
	SimpleListener<PromotionSKU> promotionListener = new PromotionListener(this);
	public NestedScrollView.ParentScrollProvider parentScrollProvider = new DetailParentScrollProvider(this);
	/**
	 * At most one countdown runs: startCountDown cancels the old task before creating a new one,
	 * and onDestroy cancels it.
	 */
	private CountDownTask countDownTask;

	Dialog checkCodeDialog;
	EditText checkCodeEdit;
	private CustomDraweeView checkCodeImage;
	/**
	 * Four-digit code from refreshCheckCode whose image is shown in the check-code dialog.
	 */
	String checkCode;
	/**
	 * Remembers whether the check-code dialog was opened by buy-now (true) or add-to-cart (false).
	 */
	boolean pendingPayDirect = false;
	private View.OnClickListener checkCodeClickListener = new CheckCodeClickListener(this);

	/**
	 * Notified by notifyBackToTop whenever the page scrolls to the top or to the image area.
	 */
	public List<OnBackToTopListener> backToTopListeners = new ArrayList<OnBackToTopListener>(3);

	/**
	 * Reads the product from the intent, finds and configures every view, then starts the
	 * item-detail request; finishes at once when no ProductInfo extra is present.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_detail);

		// Kept for onActivityResult and for shares started from doReceive.
		tencent = Tencent.createInstance("YOUR_TENCENT_APP_ID", getApplicationContext());

		// Cleared so no later code sees data from an earlier load before the detail request
		// returns.
		itemDetail = null;
		sku = null;

		productInfo = getIntent().getParcelableExtra("product_info");

		productId = productInfo == null ? -1 : productInfo.mIId;

		// Without a product id there is nothing to load, so the activity shows a toast, finishes
		// and returns before any view is set up.
		if(productId == -1){
			Utils.showToast("获取商品详情失败，请重试", Toast.LENGTH_SHORT);
			finish();
			return;
		}else{
			vid = productInfo.mVid;

			fromBrand = productInfo.fromBrand;

			eventType = productInfo.mEventType;
			showBt = productInfo.mShowBt;
			if(productInfo.isFromBeginTip){
				// Records an analytics event only when ProductInfo marks the page as opened from a
				// begin tip.
				MobclickAgent.onEvent(MizheApplication.getApp(), "kFavorNotifyClick", "tuan");
			}
		}


		backView = findViewById(R.id.v_back_bg);
		// The back bar background starts fully transparent (alpha 0 of 255).
		backView.getBackground().setAlpha(0);
		titleBarView = findViewById(R.id.ll_top_bar);

		titleLayout = (LinearLayout) findViewById(R.id.ll_title);

		titleLayout.setOnClickListener(new TitleClickListener(this));

		tipText = (TextView) findViewById(R.id.tv_tip);
		tipText.setText(getString(R.string.detail_click_tip));
		tipText.setVisibility(View.GONE);

		shareView = findViewById(R.id.iv_share);
		shareView.setOnClickListener(new ShareClickListener(this));

		bottomView = findViewById(R.id.ll_bottom_bar);

		primaryButton = (Button) findViewById(R.id.bt_primary_btn);
		secondaryButton = (Button) findViewById(R.id.bt_secondary_btn);
		primaryButton.setOnClickListener(new PrimaryButtonClickListener(this));
		secondaryButton.setOnClickListener(new SecondaryButtonClickListener(this));

		topRightView = findViewById(R.id.v_top_right);
		topRightView.setOnClickListener(new TopRightClickListener(this));
		cartBadge = (TextView) findViewById(R.id.tv_badge);
		cartIcon = (CustomImageView) findViewById(R.id.iv_icon);

		promotionPriceText = (TextView) findViewById(2131624537);
		priceText = (TextView) findViewById(2131624536);
		priceDividerText = (TextView) findViewById(2131624538);



		// The large image height is screen width * 9 / 10, e.g. 1080 px gives 972 px.
		int screenWidth = Utils.getWidth(getApplicationContext());
		// 大图高度为屏宽的 9/10
		int imageHeight = screenWidth * 9 / 10;

		scrollView = (OverScrollableScrollView) findViewById(R.id.sv_scroll);
		// Posted so the runnable runs after the scroll view has been laid out.
		scrollView.post(new ScrollViewInitRunnable(this));


		imageViewPager = (ParallaxViewPager) findViewById(R.id.vp_big_images);
		pageIndicator = (CirclePageIndicator) findViewById(R.id.page_indicator);

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, imageHeight);
		// Fixes the pager height to the computed image height before the adapter is attached.
		imageViewPager.setLayoutParams(lp);

		thumbnailAdapter = new ThumbnailPagerAdapter(this, this);
		// Starts with an empty list so the pager can bind before the detail arrives;
		// bindThumbnails swaps in the real images.
		thumbnailAdapter.setData(new ArrayList<ItemDetail.Thumbnail>());
		imageViewPager.setAdapter(thumbnailAdapter);

		pageIndicator.setViewPager(imageViewPager);



		pageCountText = (TextView) findViewById(R.id.tv_page_count);
		// Suggested height is 9/10 of the width and the maximum is the full width, so the parallax
		// pager can stretch up to a square.
		imageViewPager.setSuggestedHeight(imageHeight);
		imageViewPager.setMaxHeight(screenWidth);
		// The over-scroll listener receives the scroll view's over-scroll callbacks.
		scrollView.setOverScrollListener(new DetailOverScrollListener(this));

		timerText = (TextView) findViewById(R.id.tv_time);
		saleOutIcon = (ImageView)findViewById(R.id.iv_sale_out);
		timerLayout = (LinearLayout) findViewById(R.id.ll_tuan_timer);
		detailContainer = (LinearLayout) findViewById(R.id.ll_detail_main);
		groupLayout = (LinearLayout) findViewById(R.id.rl_group);
		groupLeftLayout = (LinearLayout) findViewById(R.id.ll_group_left);
		loadingProgress = (ProgressBar) findViewById(R.id.pb_loading);
		refreshIcon = (ImageView) findViewById(R.id.iv_refresh);
		groupTitleText = (TextView) findViewById(R.id.tv_group_title);
		groupShareLayout = (RelativeLayout) findViewById(R.id.rl_share);
		groupMessageText = (TextView) findViewById(R.id.tv_group_message);
		groupTipText = (TextView) findViewById(R.id.tv_group_tip);
		groupDetailText = (TextView) findViewById(R.id.tv_group_detail);
		groupStatusText = (TextView) findViewById(R.id.tv_group_status);
		groupActionText = (TextView) findViewById(R.id.tv_group_action);
		groupActionLayout = (LinearLayout) findViewById(R.id.ll_group_action);
		groupShareText = (TextView) findViewById(R.id.tv_share);

		manJianLayout = findViewById(R.id.ll_man_jian);
		manJianText = (TextView) findViewById(R.id.tv_man_jian_message);
		manJianIcon = (ImageView)findViewById(R.id.iv_man_jian_icon);

		manJianDivider = findViewById(R.id.v_man_jian_divider);
		couponDivider = findViewById(R.id.v_coupon_divider);

		couponLayout = (RelativeLayout)findViewById(R.id.rl_coupon);
		couponTitleText = (TextView) findViewById(R.id.tv_coupon_title);
		couponIcon = (CustomDraweeView)findViewById(R.id.iv_coupon_icon);

		pointText = (TextView) findViewById(2131624563);
		couponTipText = (TextView) findViewById(2131624564);
		skuContainer = (LinearLayout) findViewById(R.id.ll_product_size);

		extraLayout = (LinearLayout) findViewById(R.id.ll_extra);
		extraLayout.setVisibility(View.GONE);

		stockText = (TextView) findViewById(2131624573);

		brandEntry = findViewById(R.id.v_brand_entry);
		brandImage = (CustomDraweeView) findViewById(R.id.iv_brand_image);
		brandNameText = (TextView) findViewById(R.id.tv_brand_name);
		totalRateText = (TextView) findViewById(R.id.tv_total_rate);
		totalRateIcon = (ImageView)findViewById(R.id.iv_total_rate_icon);
		shippingRateText = (TextView) findViewById(R.id.tv_shipping_rate);
		shippingRateIcon = (ImageView)findViewById(R.id.iv_shipping_rate_icon);
		shipmentRateText = (TextView) findViewById(R.id.tv_shipment_rate);
		shipmentRateIcon = (ImageView)findViewById(R.id.iv_shipment_rate_icon);

		tuanButton = (Button) findViewById(R.id.bt_set_tuan_remind);

		floatLayout = (RelativeLayout) findViewById(R.id.ll_pic_tip);
		floatLayout.setOnClickListener(new FloatLayoutClickListener(this));

		emptyView = (EmptyView) findViewById(R.id.ev_empty);

		tabAnchorView = findViewById(R.id.v_tab_anchor);
		detailPager = (ViewPager) findViewById(R.id.vp_detail);
		// Keeps two detail pages on each side of the current one alive.
		detailPager.setOffscreenPageLimit(2);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pst_tabs);

		backToTopView = findViewById(R.id.bt_back_to_top);
		backToTopView.setOnClickListener(new BackToTopClickListener(this));

		// Shared busy dialog for collect, cart, trade-confirm and group-buy requests; it is
		// cancelable, so the user can close it before a response.
		loadingDialog = new LoadingDialog(this, R.style.DialogTheme,
				"处理中...");
		loadingDialog.setCancelable(true);

		detailImage = (CustomDraweeView) findViewById(R.id.iv_detail);
		// Started last because its listener binds data into the views found above.
		requestItemDetail();

		enableReceiver();
	}

	/**
	 * Starts a promotion request only if the detail says it has a promotion, the app allows
	 * promotion requests, and no earlier promotion request is still running.
	 */
	private void requestPromotion() {
		if (itemDetail != null && itemDetail.has_promotion && MizheApplication.getApp().canRequestPromotion()
				&& (promotionRequest == null || promotionRequest.isFinished)) {
			promotionRequest = new GetItemPromotionRequest(productId);
			promotionRequest.setRequestListener(promotionListener);
			executeRequest(promotionRequest);
		}
	}

	/**
	 * Plays the hide animation on the floating layout; the attached listener acts when it ends.
	 */
	private void hideFloatLayout() {
		Animation animation = AnimationUtils.loadAnimation(this, 2131034121);
		animation.setAnimationListener(new FloatLayoutHideListener(this));
		floatLayout.startAnimation(animation);
	}

	/**
	 * Swaps the refresh icon for the progress bar while the group-buy info request runs; ignored
	 * while an earlier one is unfinished.
	 */
	private void refreshTuanBuyInfo(int id) {
		if (tuanBuyInfoRequest == null || tuanBuyInfoRequest.isFinished) {
			refreshIcon.setVisibility(View.GONE);
			loadingProgress.setVisibility(View.VISIBLE);
			tuanBuyInfoRequest = new TuanBuyInfoRequest(id);
			tuanBuyInfoRequest.setRequestListener(new TuanBuyRefreshListener(this));
			executeRequest(tuanBuyInfoRequest);
		}
	}

	/**
	 * Builds a fresh dialog on each call with the server message as its body; the dialog views are
	 * stored in activity fields so the click listeners can reach them.
	 */
	private void showAddCartFailedDialog(CommonData data) {
		Dialog dialog = new Dialog(this, 2131492997);
		View layout = LayoutInflater.from(this).inflate(2130968669, null);
		dialogCloseIcon = (ImageView) layout.findViewById(2131624715);
		dialogTitleText = (TextView) layout.findViewById(2131624714);
		dialogMessageText = (TextView) layout.findViewById(2131624716);
		dialogLeftButtonText = (TextView) layout.findViewById(2131624722);
		dialogRightButtonText = (TextView) layout.findViewById(2131624720);
		dialogExtraText = (TextView) layout.findViewById(2131624717);
		dialogTitleText.setText("添加购物车失败");
		dialogMessageText.setText(data.message);
		dialogExtraText.setOnClickListener(new AddCartFailedTipClickListener(this));
		dialogRightButtonText.setText("继续添加");
		dialogRightButtonText.setOnClickListener(new AddCartContinueClickListener(this, dialog));
		dialogLeftButtonText.setText("再看看");
		dialogLeftButtonText.setOnClickListener(new AddCartLookAroundClickListener(this, dialog));
		dialogCloseIcon.setOnClickListener(new AddCartFailedCloseClickListener(this, dialog));
		dialog.setContentView(layout);
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * Non-tuan items open the brand from the entry; tuan items with a recommendEventId open the
	 * recommendation; other tuan items get no new entry listener and the tuan button is hidden.
	 */
	private void bindBrandInfo(ItemDetail detail) {
		if (!TextUtils.equals("tuan", detail.mEventType)) {
			brandEntry.setOnClickListener(new BrandEntryClickListener(this, detail));
			tuanButton.setVisibility(View.VISIBLE);
		} else if (detail.recommendEventId != 0) {
			brandEntry.setOnClickListener(new RecommendEntryClickListener(this, detail));
			tuanButton.setVisibility(View.VISIBLE);
		} else {
			tuanButton.setVisibility(View.GONE);
		}
		brandImage = (CustomDraweeView) findViewById(R.id.iv_brand_image);
		brandNameText.setText(detail.brand);
		int goodColor = MizheApplication.getApp().getResources().getColor(2131558565);
		int badColor = MizheApplication.getApp().getResources().getColor(2131558566);
		// Each of the three rates is compared with the configured threshold: at or above it uses
		// the good colour and icon, below it the bad ones, e.g. threshold 4.5 and rate 4.8 is
		// good, 4.2 is bad.
		float threshold = AppConfig.getInstance().getRateThreshold();
		float totalRate = RateUtils.toFloat(detail.mTotalRate);
		float shippingRate = RateUtils.toFloat(detail.mShippingRate);
		float shipmentRate = RateUtils.toFloat(detail.mShippmentRate);

		// 评分高于阈值时用一种颜色和图标，否则用另一种
		String totalStr = getString(2131231666, totalRate);
		// The colour span starts at index 5, so only the text after the first five characters of
		// the formatted string is coloured.
		SpannableStringBuilder totalBuilder = new SpannableStringBuilder(totalStr);
		if (totalRate >= threshold) {
			totalBuilder.setSpan(new ForegroundColorSpan(goodColor), 5, totalStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			totalRateIcon.setImageResource(2130903274);
		} else {
			totalBuilder.setSpan(new ForegroundColorSpan(badColor), 5, totalStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			totalRateIcon.setImageResource(2130903275);
		}
		totalRateText.setText(totalBuilder);

		String shippingStr = getString(2131231476, shippingRate);
		SpannableStringBuilder shippingBuilder = new SpannableStringBuilder(shippingStr);
		if (shippingRate >= threshold) {
			shippingBuilder.setSpan(new ForegroundColorSpan(goodColor), 5, shippingStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			shippingRateIcon.setImageResource(2130903274);
		} else {
			shippingBuilder.setSpan(new ForegroundColorSpan(badColor), 5, shippingStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			shippingRateIcon.setImageResource(2130903275);
		}
		shippingRateText.setText(shippingBuilder);

		String shipmentStr = getString(2131231477, shipmentRate);
		SpannableStringBuilder shipmentBuilder = new SpannableStringBuilder(shipmentStr);
		if (shipmentRate >= threshold) {
			shipmentBuilder.setSpan(new ForegroundColorSpan(goodColor), 5, shipmentStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			shipmentRateIcon.setImageResource(2130903274);
		} else {
			shipmentBuilder.setSpan(new ForegroundColorSpan(badColor), 5, shipmentStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			shipmentRateIcon.setImageResource(2130903275);
		}
		shipmentRateText.setText(shipmentBuilder);
		com.valsaro.mizhe.fresco.FrescoHelper.loadSmallImage(detail.logo, brandImage);
	}

	/**
	 * Shows the group-buy share dialog, 4/5 of the screen wide (1080 px gives 864 px); returns at
	 * once when info is null.
	 */
	private void showGroupBuyShareDialog(TuanBuyInfo info, int groupSize) {
		if (info == null) {
			return;
		}
		tuanBuyShare = info.share_info;
		View layout = getLayoutInflater().inflate(2130968677, null);
		groupShareDialog = new Dialog(this, 2131492997);
		int dialogWidth = Utils.getWidth(this) * 4 / 5;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dialogWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		groupShareDialog.setContentView(layout, lp);
		groupShareDialog.setCanceledOnTouchOutside(false);
		if (!TextUtils.isEmpty(info.title)) {
			TextView dialogTitle = (TextView) layout.findViewById(2131624711);
			dialogTitle.setVisibility(View.VISIBLE);
			dialogTitle.setText(info.title);
		}
		((TextView) layout.findViewById(2131624760)).setText(info.token);
		// A long press on the token area is handled by the token listener, which receives info.
		layout.findViewById(2131624759).setOnLongClickListener(new TokenLongClickListener(this, info));
		GridView userGrid = (GridView) layout.findViewById(2131624761);
		TextView promotionTip = (TextView) layout.findViewById(2131624763);
		GridView shareGrid = (GridView) layout.findViewById(2131624764);
		TextView messageView = (TextView) layout.findViewById(2131624762);
		String shareType = "qzone_sms";
		// With four or more users, either listed or by group size, the user grid becomes 220 dp
		// wide with 4 columns.
		if (info.group_users != null && (info.group_users.size() >= 4 || groupSize >= 4)) {
			((LinearLayout.LayoutParams) userGrid.getLayoutParams()).width = Utils.dip2px(this, 220);
			userGrid.setNumColumns(4);
		}
		userGrid.setAdapter(new GroupUserAdapter(this, info.group_users, groupSize));
		// Status 0 and 1 show the promotion tip and share grid, and status 1 also shows a
		// clickable message; any other status shows neither.
		switch (info.status) {
			case 0: {
				if (!TextUtils.isEmpty(info.promotion_tip)) {
					promotionTip.setVisibility(View.VISIBLE);
					promotionTip.setText(info.promotion_tip);
				}
				shareGrid.setVisibility(View.VISIBLE);
				ShareDialogHelper helper = new ShareDialogHelper();
				// Share type preference: WeChat timeline if enabled, else QQ zone if mobile QQ is
				// installed, else the qzone_sms fallback.
				helper.setShareType(ShareUtils.getShareUtilsInstance(this).isWxShareEnable() ? "weixin_timeline"
						: isMobileQQInstalled(this) ? "qq_qzone" : "qzone_sms");
				helper.bindGridView(shareGrid);
				break;
			}
			case 1: {
				if (!TextUtils.isEmpty(info.message)) {
					messageView.setVisibility(View.VISIBLE);
					messageView.setText(info.message);
					messageView.setOnClickListener(new GroupMessageClickListener(this));
				}
				if (!TextUtils.isEmpty(info.promotion_tip)) {
					promotionTip.setVisibility(View.VISIBLE);
					promotionTip.setText(info.promotion_tip);
				}
				shareGrid.setVisibility(View.VISIBLE);
				ShareDialogHelper helper = new ShareDialogHelper();
				if (ShareUtils.getShareUtilsInstance(this).isWxShareEnable()) {
					shareType = "weixin_timeline";
				} else if (isMobileQQInstalled(this)) {
					shareType = "qq_qzone";
				}
				helper.setShareType(shareType);
				helper.bindGridView(shareGrid);
				break;
			}
			default:
				break;
		}
		layout.findViewById(2131624715).setOnClickListener(new GroupShareDialogCloseListener(this));
		groupShareDialog.show();
	}

	/**
	 * Plain add-to-cart: same path as buyNow but without direct pay.
	 */
	private void addToCart(boolean checkShipping) {
		addProductToCart(checkShipping, false);
	}

	/**
	 * Looks up a group buy by id behind the loading dialog; skipped while an earlier lookup is
	 * unfinished.
	 */
	private void requestTuanBuyById(int id) {
		if (tuanBuyIdRequest == null || tuanBuyIdRequest.isFinished) {
			loadingDialog.show();
			tuanBuyIdRequest = new TuanBuyIdRequest(id);
			tuanBuyIdRequest.setRequestListener(new TuanBuyIdListener(this));
			executeRequest(tuanBuyIdRequest);
		}
	}

	/**
	 * Same as requestTuanBuyById but keyed by a token string.
	 */
	private void requestTuanBuyByToken(String token) {
		if (tuanBuyTokenRequest == null || tuanBuyTokenRequest.isFinished) {
			loadingDialog.show();
			tuanBuyTokenRequest = new TuanBuyTokenRequest(token);
			tuanBuyTokenRequest.setRequestListener(new TuanBuyTokenListener(this));
			executeRequest(tuanBuyTokenRequest);
		}
	}

	/**
	 * Always returns true after setting groupBuyClicked.
	 */
	private boolean markGroupBuyClicked() {
		groupBuyClicked = true;
		return true;
	}

	/**
	 * Shows the group section only when the detail carries item_group; all its clickable parts
	 * share groupClickListener.
	 */
	private void bindGroupInfo() {
		if (itemDetail.item_group != null) {
			groupLayout.setVisibility(View.VISIBLE);
			groupTitleText.setText(itemDetail.item_group.title_message);
			groupMessageText.setText(itemDetail.item_group.message);
			groupLeftLayout.setOnClickListener(groupClickListener);
			groupActionLayout.setOnClickListener(groupClickListener);
			groupActionText.setOnClickListener(groupClickListener);
			// The share text appears only when the app config has a group share tip.
			if (TextUtils.isEmpty(AppConfig.getInstance().getGroupShareTip())) {
				groupShareText.setVisibility(View.GONE);
			} else {
				groupShareText.setVisibility(View.VISIBLE);
				groupShareText.setOnClickListener(groupClickListener);
			}
			if (productInfo.mShowBt) {
				groupShareLayout.setVisibility(View.VISIBLE);
				// Passes the item id as the second argument, so requestTuanBuyInfo uses the int
				// constructor unless the id is 0.
				requestTuanBuyInfo(null, itemDetail.mId);
			}
		} else {
			groupLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Fetches the brand coupon only when a coupon is stored for this event and not yet used; any
	 * earlier coupon request is finished first so only one response is bound. Otherwise the coupon
	 * row is hidden.
	 */
	private void loadBrandCoupon() {
		if (CouponUtils.hasCoupon(itemDetail.mEId)) {
			Coupon coupon = CouponUtils.getCoupon(itemDetail.mEId);
			if (coupon != null && !coupon.isBrandCouponUsed) {
				couponBrand = coupon.convertCouponBrand(1);
				if (brandCouponRequest != null) {
					brandCouponRequest.finish();
				}
				brandCouponRequest = new GetBrandCouponRequest();
				brandCouponRequest.setCouponId(couponBrand.my_coupon_brand_id).setRequestListener(brandCouponListener);
				executeRequest(brandCouponRequest);
			} else {
				bindCouponBrand(null);
			}
		} else {
			bindCouponBrand(null);
		}
	}

	/**
	 * With thumbnails present, the dot indicator is replaced by a count text starting at "1/N",
	 * e.g. "1/5" for five images; with none, the dots stay visible.
	 */
	private void bindThumbnails() {
		thumbnailAdapter.setData(itemDetail.getThumbnails());
		thumbnailAdapter.notifyDataSetChanged();
		if (itemDetail.getThumbnails() != null && itemDetail.getThumbnails().size() > 0) {
			pageIndicator.setVisibility(View.GONE);
			pageCountText.setVisibility(View.VISIBLE);
			pageCountText.setText(String.format("%d/%d", 1, itemDetail.getThumbnails().size()));
			imageViewPager.setOnPageChangeListener(new ThumbnailPageChangeListener(this));
		} else {
			pageIndicator.setVisibility(View.VISIBLE);
			pageCountText.setVisibility(View.GONE);
		}
	}

	/**
	 * On API 11 and later, with an image URL, the selected SKU's small image is loaded first and
	 * the controller listener receives the animation to show the layout once the image is ready;
	 * otherwise the layout is shown directly, and only if it is hidden.
	 */
	private void showFloatLayout() {
		Animation animation = AnimationUtils.loadAnimation(this, 2131034139);
		animation.setAnimationListener(new FloatLayoutAnimationListener(this));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && !TextUtils.isEmpty(currentImageUrl)) {
			// 先加载选中 SKU 的小图，加载完成后再显示浮层
			FloatImageControllerListener controllerListener = new FloatImageControllerListener(this, animation);
			AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
					.setControllerListener(controllerListener)
					.setUri(Uri.parse(currentImageUrl + "!160x160.jpg")).build();
			detailImage.setController(controller);
		} else if (floatLayout.getVisibility() == View.GONE) {
			floatLayout.setVisibility(View.VISIBLE);
			floatLayout.setAnimation(animation);
		}
	}

	/**
	 * Buy-now goes through the same path as add-to-cart with direct pay on.
	 */
	private void buyNow() {
		addProductToCart(false, true);
	}

	/**
	 * The tip dialog is 4/5 of the screen wide; its share button, shown only when the config has a
	 * group share tip, and two other views share one click listener.
	 */
	private void showTuanTipDialog() {
		View layout = getLayoutInflater().inflate(2130968678, null);
		tuanTipDialog = new Dialog(this, 2131492997);
		int dialogWidth = Utils.getWidth(this) * 4 / 5;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dialogWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		tuanTipDialog.setContentView(layout, lp);
		tuanTipDialog.setCanceledOnTouchOutside(false);
		View shareButton = layout.findViewById(2131624560);
		if (TextUtils.isEmpty(AppConfig.getInstance().getGroupShareTip())) {
			shareButton.setVisibility(View.GONE);
		} else {
			shareButton.setVisibility(View.VISIBLE);
			shareButton.setOnClickListener(tuanBuyReminderClickListener);
		}
		layout.findViewById(2131624766).setOnClickListener(tuanBuyReminderClickListener);
		layout.findViewById(2131624715).setOnClickListener(tuanBuyReminderClickListener);
		tuanTipDialog.show();
	}

	/**
	 * Order matters: views are inflated first, then bound, then the price range is computed over
	 * all stocks (empty selection), which does nothing until sku is set.
	 */
	protected final void initDetail(ItemDetail tempDetail) {
		LayoutInflater inflater = LayoutInflater.from(this);
		initDetailViews(inflater, detailContainer);

		bindDetail(tempDetail);
		updatePriceRange(new ArrayList<Value>());
	}


	/**
	 * Cancels any unfinished trade confirm before sending a new one for the given cart ids with
	 * quantity "1", direct pay and shipping check.
	 */
	public void onPreTreat(final String cartIds) {
		if (tradeConfirmRequest != null && !tradeConfirmRequest.isFinished) {
			cancelRequest(tradeConfirmRequest);
		}
		loadingDialog.show();
		tradeConfirmRequest = new TradeConfirmRequest();
		tradeConfirmRequest.setCheckShipping(true);
		tradeConfirmRequest.setRequestListener(tradeConfirmListener);
		tradeConfirmRequest.setCartIds(cartIds).setNums("1").setPayDirect();
		executeRequest(tradeConfirmRequest);
	}

	/**
	 * Each optional row (points, coupon tip, full-reduction promotion) is hidden when its text is
	 * empty; ends by building the detail tabs, which sets a new pager adapter on each call.
	 */
	public void setActivityStyle(){
		if (!TextUtils.isEmpty(itemDetail.pointPercent)) {
			pointText.setVisibility(View.VISIBLE);
			String pointText1 = itemDetail.pointPercent;
			pointText.setText(pointText1);
		} else {
			pointText.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(itemDetail.couponTip)) {
			couponTipText.setVisibility(View.VISIBLE);
			String text = itemDetail.couponTip;
			couponTipText.setText(text);
		} else {
			couponTipText.setVisibility(View.GONE);
		}

		if(TextUtils.isEmpty(itemDetail.mManJianPromotion)){
			manJianLayout.setVisibility(View.GONE);
			manJianDivider.setVisibility(View.GONE);
		}else{
			manJianLayout.setVisibility(View.VISIBLE);
			manJianDivider.setVisibility(View.VISIBLE);
			manJianIcon.setImageResource(R.drawable.iv_man_jian_tag);
			manJianText.setText(itemDetail.mManJianPromotion);
			manJianText.setTextColor(MizheApplication.getApp().getResources().getColor(2131558582));
		}
		initTabs();
	}

	/**
	 * A null coupon hides both the coupon row and its divider.
	 */
	private void bindCouponBrand(CouponBrand couponBrand){
		if(couponBrand != null){
			couponDivider.setVisibility(View.VISIBLE);
			couponLayout.setVisibility(View.VISIBLE);
			couponTitleText.setText(couponBrand.title);
			MizheApplication.getApp().displayDefaultImage(couponBrand.mIcon, couponIcon);
		}else{
			couponLayout.setVisibility(View.GONE);
			couponDivider.setVisibility(View.GONE);
		}
	}

	/**
	 * Status 0 builds the request from the iid string; any other value is passed to the int
	 * constructor instead.
	 */
	private void requestTuanBuyInfo(String iid, int status) {
		if (tuanBuyInfoRequest == null || tuanBuyInfoRequest.isFinished) {
			loadingDialog.show();
			if(status == 0)
				tuanBuyInfoRequest = new TuanBuyInfoRequest(iid);
			else
				tuanBuyInfoRequest = new TuanBuyInfoRequest(status);
			tuanBuyInfoRequest.setRequestListener(new TuanBuyInfoListener(this));
			executeRequest(tuanBuyInfoRequest);
		}
	}

	/**
	 * 剩余时间格式化为 [天] 时:分:秒，团购商品只显示时:分:秒
	 *
	 * @param second 剩余秒数，负数按绝对值处理
	 */
	public  String formatDetailLeftTimeByecimals(long second) {
		// Negative input is made positive, so callers may pass remaining time with either sign.
		if (second < 0) {
			second = -second;
		}
		// Splits the seconds into days, hours, minutes and seconds, e.g. 93784 = 1 day, 2 h, 3
		// min, 4 s.
		long leftday = second / (60 * 60 * 24);
		second = second - leftday * 60 * 60 * 24;
		long lefthour = second / 3600;
		second = second - lefthour * 3600;
		long leftminute = second / 60;
		second = second - leftminute * 60;
		long leftSecond = second;

		StringBuilder builder = new StringBuilder();
		// Tuan items drop the days and show " 02:03:04" for that example; other items show "1天
		// 02:03:04", and omit the day part when it is 0.
		if (TextUtils.equals(itemDetail.mEventType, "tuan")) {
			builder.append(" ");
			builder.append(String.format("%02d", lefthour));
			builder.append(":");
			builder.append(String.format("%02d", leftminute));
			builder.append(":");
			builder.append(String.format("%02d", leftSecond));
		} else {
			if (leftday != 0) {
				builder.append(leftday);
				builder.append("天");
				builder.append(" ");
			}

			builder.append(String.format("%02d", lefthour));
			builder.append(":");
			builder.append(String.format("%02d", leftminute));
			builder.append(":");
			builder.append(String.format("%02d", leftSecond));
		}

		return builder.toString();

	}

	/**
	 * QQ counts as installed only when a version name is found for its package and checkMobileQQ
	 * then agrees.
	 */
	private static boolean isMobileQQInstalled(Activity activity) {
		String apkName = "com.tencent.mobileqq";
		if (SystemUtils.getAppVersionName(activity, apkName) == null) {
			return false;
		} else {
			return SystemUtils.checkMobileQQ(activity);
		}
	}

	/**
	 * Requests the SKU only strictly inside the sale window and when the total stock for an empty
	 * selection is positive.
	 */
	protected final void requestSkuIfOnSale() {
		if (TimeUtils.getTimeSince(0) > itemDetail.mBeginTime
				&& TimeUtils.getTimeSince(0) < itemDetail.mEndTime && itemDetail.mSKU.getStock(new ArrayList<Value>()) > 0) {
			requestSku();
		}
	}

	/**
	 * Inflates into the container, which belongs to this activity's view tree, so the activity's
	 * findViewById finds the new views.
	 */
	protected void initDetailViews(LayoutInflater inflater, ViewGroup container) {
		inflater.inflate(R.layout.fragment_descriptive_detail, container);
		titleText = (TextView) findViewById(R.id.tv_title);
		descText = (TextView) findViewById(R.id.tv_desc);
		collectText = (TextView) findViewById(2131625552);
		collectIcon = (ImageView) findViewById(R.id.iv_collect_icon);
		collectLayout = (LinearLayout) findViewById(R.id.ll_collect);
		priceLabel = (TextView) findViewById(R.id.tv_price_label);
		originalPriceText = (TextView) findViewById(R.id.tv_price_divider);
		// ORs the strike-through flag into the existing paint flags so the original price is shown
		// crossed out without losing other flags.
		originalPriceText.getPaint().setFlags(originalPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		labelLayout = (LinearLayout) findViewById(R.id.ll_labels);
	}

	/**
	 * Disables every button whose value alone has zero stock; it never re-enables, which only
	 * handleSkuSelection does.
	 */
	final void disableOutOfStock() {
		if (sku == null) {
			return;
		}

		for (ArrayList<SKUButton> buttonGroup : skuButtonGroups) {
			for (SKUButton button : buttonGroup) {
				List<Value> values = new ArrayList<Value>(1);
				values.add((Value) button.getTag());
				int stock = sku.getStock(values);
				if (stock == 0) {
					button.setEnabled(false);
				}
			}
		}
	}

	/**
	 * Prices are passed through Utils.deRound with 100; the title gets a coloured prefix chosen by
	 * how the begin time relates to now.
	 */
	protected void bindDetail(ItemDetail itemDetail) {

		bindCollectState();

		priceLabel.setText(Utils.deRound(itemDetail.mPrice, 100));
		originalPriceText.setText("￥" + Utils.deRound(itemDetail.mPriceOrig, 100));

		// Before the sale: same day gives the "coming soon" prefix, later than tomorrow gives a
		// month-day prefix, otherwise "tomorrow".
		if (itemDetail.mBeginTime > TimeUtils.getTimeSince(0)) {
			String prefix;

			if(TimeUtils.isSameDay(itemDetail.mBeginTime, TimeUtils.getTimeSince(0))){
				prefix = "即将开抢 ";
			}else{
				boolean isLater = TimeUtils.isLaterThanTomorrow(itemDetail.mBeginTime, TimeUtils.getTimeSince(0));
				if(isLater){
					Calendar cal = Calendar.getInstance();
					// Times are in seconds, so they are scaled to milliseconds; Calendar.MONTH is
					// zero-based, hence the +1 (March is 2, shown as 3).
					cal.setTimeInMillis(itemDetail.mBeginTime * 1000L);
					prefix = (cal.get(Calendar.MONTH)+1)+"月"+cal.get(Calendar.DAY_OF_MONTH)+"日开抢 ";
				}else{
					prefix = "明日特卖 ";
				}
			}

			String titleStr = prefix + " " + itemDetail.mTitle;
			SpannableStringBuilder builder = new SpannableStringBuilder(titleStr);
			builder.setSpan(
					new ForegroundColorSpan(MizheApplication.getApp().getResources().getColor(R.color.future_sale)),
					0,
					prefix.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			titleText.setText(builder);
		} else {
			String prefix = "特卖 ";

			// After the start, a same-day begin uses the "today" prefix instead of the plain sale
			// prefix.
			if(TimeUtils.isSameDay(itemDetail.mBeginTime, TimeUtils.getTimeSince(0))){
				prefix = "今日特卖 ";
			}

			String titleStr = prefix + " " + itemDetail.mTitle;
			SpannableStringBuilder builder = new SpannableStringBuilder(titleStr);
			builder.setSpan(
					new ForegroundColorSpan(getResources().getColor(2131558533)),
					0,
					prefix.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			titleText.setText(builder);
		}

		if (TextUtils.isEmpty(itemDetail.mDesc)) {
			descText.setVisibility(View.GONE);
		} else {
			descText.setVisibility(View.VISIBLE);
			descText.setText(itemDetail.mDesc);
		}

		bindLabels(itemDetail);
	}

	/**
	 * Binds labels with the default red background (tag 0).
	 */
	protected final void bindLabels(ItemDetail itemDetail) {
		bindLabels(itemDetail, 0);
	}
	/**
	 * Rebuilds the label row from scratch; removeAllViews keeps repeated binds from stacking
	 * labels, and a null label list hides the row.
	 */
	protected final void bindLabels(ItemDetail itemDetail, int bgTag) {
		// Reset so handleSkuSelection and updatePriceRange only update a discount label that
		// exists in the current bind.
		discountText = null;
		if (itemDetail.labels != null) {
			labelLayout.setVisibility(View.VISIBLE);
			labelLayout.removeAllViews();
			for (String l : itemDetail.labels) {
				TextView labelText = (TextView) getLayoutInflater().inflate(R.layout.item_round_label, labelLayout, false);
				labelText.setBackgroundResource(bgTag==0?R.drawable.red_round_frame:R.drawable.blue_round_frame);
				// The discount label is skipped when mDiscount is 100 or more; otherwise mDiscount
				// goes through Utils.deRound with 10 and one decimal place, and the view is kept
				// in discountText for later price updates.
				if (l.equals("折扣")) {
					if(itemDetail.mDiscount >= 100){
						continue;
					}else{
						discountText = labelText;
						labelText.setText(Utils.deRound(itemDetail.mDiscount, 10, 1) + "折");
					}
				} else {
					labelText.setText(l);
				}
				labelLayout.addView(labelText);
			}
		} else {
			labelLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Collected state comes from local preferences for itemDetail.mId, not from the server.
	 */
	protected final void bindCollectState() {
		collectLayout.setOnClickListener(new CollectClickListener(this));
		if (PreferenceUtils.isCollectedMBPidPreferences(this, itemDetail.mId)) {
			collectStatus = 1;
			collectIcon.setImageResource(R.drawable.btn_fav);
			collectText.setText("已收藏");
		} else {
			collectIcon.setImageResource(R.drawable.btn_un_fav);
			collectText.setText("收藏");
		}
	}

	/**
	 * Requires login; adding uses productId while deleting uses itemDetail.pId.
	 */
	protected final void toggleCollect() {
		if (IntentUtils.needLoginToast(this)) {
			return;
		}
		if (collectStatus == 0) {
			if (!loadingDialog.isShowing()) {
				loadingDialog.show();
			}
			addCollectRequest = new AddMBCollectionRequest();
			addCollectRequest.setItemId(productId).setRequestListener(
					addCollectListener);

			executeRequest(addCollectRequest);
		} else {
			if (!loadingDialog.isShowing()) {
				loadingDialog.show();
			}
			deleteCollectRequest = new DeleteMBCollectionRequest();
			deleteCollectRequest.setItemIds("" + itemDetail.pId)
								.setRequestListener(deleteCollectListener);
			executeRequest(deleteCollectRequest);
		}
	}

	/**
	 * Only SKU buttons get this activity as click listener (set in initSkuViews), so
	 * skuButtonGroups is non-empty here.
	 */
	@Override
	public void onClick(View v) {
		// Selection and stock state are updated first, so isSelected below already reflects this
		// click.
		handleSkuSelection(v);

		ArrayList<SKUButton> targetGroup = null;
		for (ArrayList<SKUButton> buttonGroup : skuButtonGroups) {
			if (buttonGroup.contains(v)) {
				targetGroup = buttonGroup;
				break;
			}
		}

		if (targetGroup == skuButtonGroups.get(0)) {
			Value value = (Value) v.getTag();
			List<ItemDetail.Thumbnail> thumbnails = itemDetail.getThumbnails();
			for (int i =0;i<thumbnails.size();i++) {

				if (thumbnails.get(i).mVId == value.mValueId) {
					// The image popup appears only when the first-kind button became selected and
					// its group offers more than one value; otherwise any open popup is closed.
					final boolean showDetailThumbnail = v.isSelected()&&targetGroup.size()>1;
					if (showDetailThumbnail) {
						// Posted so the popup is shown after the current click has finished
						// processing.
						new Handler().post(new ShowSkuDialogRunnable(this, v, i, thumbnails));
						return;
					}
					dismissSkuPopup();
				}
			}
		}
	}

	/**
	 * Nulls the popup so the next showSKUDialog starts from a new window.
	 */
	final void dismissSkuPopup() {
		if (skuPopup != null && skuPopup.isShowing()) {
			skuPopup.dismiss();
			skuPopup = null;
		}
	}

	/**
	 * Shows a 90x95 dp popup above the anchor button with the chosen thumbnail; tapping it opens
	 * the image list at that position.
	 */
	public void showSKUDialog(View anchor, int position, List<ItemDetail.Thumbnail> thumbnails) {
		View layout = LayoutInflater.from(this).inflate(R.layout.item_sku_image, null);
		int w = Utils.dip2px(this, 90);
		int h = Utils.dip2px(this, 95);
		skuPopup = new PopupWindow(layout, w, h);
		skuPopup.setFocusable(false);
		skuPopup.setOutsideTouchable(true);
		// An empty background drawable is set so outside touches can close the popup on older
		// Android versions.
		Drawable bgd = new BitmapDrawable();
		skuPopup.setBackgroundDrawable(bgd);

		int[] location = new int[2];
		anchor.getLocationOnScreen(location);

		int xoff = 0;
		// Centres the popup horizontally on the anchor and shifts it 5 dp right, e.g. a 60 px
		// anchor at x 100 under a 90 px popup gives 100 - 15 + 5 dp.
		if(anchor.getWidth()<=w){
			xoff = location[0]-(skuPopup.getWidth()-anchor.getWidth())/2+Utils.dip2px(this, 5);
		}else{
			xoff = location[0]+(anchor.getWidth()-skuPopup.getWidth())/2+Utils.dip2px(this, 5);
		}

		// The y offset is the anchor's top minus the popup height, placing it just above the
		// button.
		skuPopup.showAtLocation(anchor, Gravity.NO_GRAVITY, xoff, location[1] - skuPopup.getHeight());

		List<String> thumbails = new ArrayList<String>(thumbnails.size());
		for(ItemDetail.Thumbnail thumbnail : thumbnails){
			String imageUrl = thumbnail.mImage;
			thumbails.add(imageUrl);
		}

		CustomDraweeView imageView = (CustomDraweeView) layout.findViewById(R.id.iv_display);
		((RelativeLayout) layout.findViewById(R.id.rl_sku_dialog)).setOnClickListener(new SkuImageClickListener(this, position, thumbails));
		((ImageView) layout.findViewById(R.id.iv_sku_close)).setOnClickListener(new SkuCloseClickListener(this));
		com.valsaro.mizhe.fresco.FrescoHelper.loadSmallImage(thumbnails.get(position).mImage + "!160x160.jpg", imageView);

		// 4 秒后自动隐藏 SKU 图片浮窗
		skuHideHandler.removeMessages(0);
		// Earlier hide messages are removed first, so each new popup gets a full 4000 ms before
		// auto-hide.
		skuHideHandler.sendEmptyMessageDelayed(0, 4000);
	}

	/**
	 * Hook for subclasses to style SKU buttons differently.
	 */
	protected SKUButton createSkuButton(SKUButtonFactory buttonFactory, Value value) {
		return buttonFactory.createButton(this, value, R.color.gray_dark, R.drawable.sku_gray_selector);
	}

	/**
	 * Builds one panel per SKU kind, records its buttons in skuButtonGroups in kind order, then
	 * applies the default selection and disables out-of-stock values.
	 */
	protected final void initSkuViews(ItemDetail itemDetail) {
		if(itemDetail.mSKU != null){
			List<Integer> vids = itemDetail.mSKU.getFirstKindIds();
			if(vid <= 0 && vids != null && vids.size() == 1){
				vid = vids.get(0);
			}
		}

		skuPadding = new Rect(Utils.dip2px(this, 8), Utils.dip2px(this, 7),
				Utils.dip2px(this, 8), Utils.dip2px(this, 7));

		if (sku != null) {
			List<Kind> kinds = sku.getKinds();
			for (int i = 0; i < kinds.size(); i++) {
				Kind kind = kinds.get(i);
				View kindView = LayoutInflater.from(this).inflate(R.layout.sku_kind_panel, null);
				TextView sizeDesc = (TextView) kindView.findViewById(R.id.tv_product_size_desc);

				TextView kindNameText = (TextView) kindView.findViewById(R.id.tv_kind_name);
				kindNameText.setText(kind.mKindName);
				kindNameText.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.gray_medium));
				SkuPropertyViewGroup spvg = (SkuPropertyViewGroup) kindView.findViewById(R.id.spvg_sku_property);
				// The button factory is prepared once, using the screen width minus the property
				// group's horizontal padding.
				if (!SKUButtonFactory.isPrepared()) {
					SKUButtonFactory.prepare2(Utils.getWidth(this)
							- spvg.getPaddingLeft() - spvg.getPaddingRight(),
							Utils.dip2px(this, 8), skuPadding);
				}
				ArrayList<SKUButton> skuButtons = new ArrayList<SKUButton>();
				List<Value> values = kind.getValues();
				SKUButtonFactory buttonFactory = SKUButtonFactory
						.chooseFactory(values);
				for (Value v : values) {
					// The size description link appears in a panel whose value id equals the first
					// product size's vid.
					if(this.itemDetail.mProductSize!=null && this.itemDetail.mProductSize.size()>0
							&& Integer.valueOf(this.itemDetail.mProductSize.get(0).mVid)==v.mValueId){
						sizeDesc.setVisibility(View.VISIBLE);
						sizeDesc.setOnClickListener(new SizeDescClickListener(this));
					}

					SKUButton button = createSkuButton(buttonFactory, v);
					button.setOnClickListener(this);
					skuButtons.add(button);
					spvg.addView(button);
				}
				// Groups are added in kind order, which keeps index 0 the first kind as onClick
				// and handleSkuSelection expect.
				skuButtonGroups.add(skuButtons);
				skuContainer.addView(kindView);

				// 只有一个可选值且有库存时自动选中
				if (values.size() == 1 && sku.getStock(values) > 0) {
					// A kind with exactly one value that has stock is auto-selected, posted so the
					// click runs after layout.
					SKUButton button = skuButtons.get(0);
					spvg.post(new SelectButtonRunnable(this, button));
				}
			}
		}
		selectDefaultSku();
		disableOutOfStock();
	}

	/**
	 * Selects the button whose value id equals vid, then moves that value's thumbnail to the front
	 * of the list.
	 */
	private void selectDefaultSku() {
		// -1 means no default value was requested.
		if (vid == -1) {
			return;
		}
		if (skuButtonGroups.isEmpty()) {
			return;
		}

		boolean success = false;
		for (ArrayList<SKUButton> buttonGroup : skuButtonGroups) {
			for(SKUButton button : buttonGroup){
				button.setPadding(skuPadding.left, skuPadding.top,
						skuPadding.right, skuPadding.bottom);
			}
		}

		// Stops at the first matching value; an out-of-stock match still ends the search but
		// selects nothing.
		for (ArrayList<SKUButton> buttonGroup : skuButtonGroups) {
			for(SKUButton button : buttonGroup) {
				Value value = (Value) button.getTag();
				if (value.mValueId == vid) {
					List<Value> values = new ArrayList<Value>();
					values.add((Value) button.getTag());
					if (sku.getStock(values) > 0) {
						// Single-value groups are skipped here because initSkuViews already posts
						// their auto-selection, and a second toggle would deselect them.
						if (buttonGroup.size() > 1) {
							handleSkuSelection(button);
						}
						success = true;
						// With one kind, the value alone identifies a stock, so selectedStock is
						// set directly.
						if (sku.getKinds().size() == 1) {
							selectedStock = sku.getSingleStock(Arrays.asList(value));
						}
					} else {
						success = true;
					}
					break;
				}
			}
			if (success) {
				break;
			}
		}
		// 把默认 SKU 对应的图片换到第一张
		List<ItemDetail.Thumbnail> thumbnails = itemDetail.getThumbnails();
		// Swaps the matching thumbnail with the first, e.g. a match at index 2 in [A, B, C] gives
		// [C, B, A].
		for(int i=0; i<thumbnails.size(); i++){
			if(thumbnails.get(i).mVId == vid){
				if(i==0){
					break;
				}
				ItemDetail.Thumbnail t0 = thumbnails.get(i);
				ItemDetail.Thumbnail temp = thumbnails.get(0);
				thumbnails.set(i, temp);
				thumbnails.set(0, t0);
			}
		}
	}

	/**
	 * Attaches a new detail pager adapter and wires the tab strip to it, with the selected tab
	 * colour #ff6600.
	 */
	protected void initTabs() {
		detailPager.setAdapter(new DetailPagerAdapter(this, getSupportFragmentManager()));
		tabStrip.setTabTextColorSelected(Color.parseColor("#ff6600"));
		tabStrip.setTextColor(getResources().getColor(R.color.gray_medium));
		tabStrip.setOnPageChangeListener(pageChangeListener);
		tabStrip.setShouldExpand(true);
		tabStrip.setTypeface(null, Typeface.NORMAL);
		tabStrip.setViewPager(detailPager);
	}

	/**
	 * Needs both sku and itemDetail; hides the timer when the end is more than 30 days away.
	 */
	public void initTimer() {

		if(sku == null|| itemDetail == null){
			return;
		}

		// getTimeSince(t) is negative while t is still in the future, so this tests "not yet
		// ended".
		if (TimeUtils.getTimeSince(itemDetail.mEndTime) < 0
				&& TimeUtils.toDays(TimeUtils.getTimeLeft(itemDetail.mEndTime)) > 30) { // 距结束超过 30 天则不显示 timer
			timerLayout.setVisibility(View.GONE);
		} else {
			timerLayout.setVisibility(View.VISIBLE);

			// Sold out wins over every time-based state.
			if(sku.getStock() == 0){
				timeState = TIME_STATE_SALE_OUT;
			}else if (TimeUtils.getTimeSince(itemDetail.mBeginTime) < 0) {

				// The sale has not started yet.
				timeState = TIME_STATE_NORMAL_START;

			} else if (TimeUtils.getTimeSince(itemDetail.mEndTime) < 0) {

				// Within the sale; under 86400 s left switches to the one-day state, e.g. 3600 s
				// left gives ONE_DAY_LEFT.
				timeState = TIME_STATE_NORMAL_END;
				long leftTime = TimeUtils.getTimeSince(itemDetail.mEndTime);
				leftTime = -leftTime;
				if (leftTime < 24 * 60 * 60) {
					timeState = TIME_STATE_ONE_DAY_LEFT;
				}
			} else {// 已经结束

				timeState = TIME_STATE_OVER;

			}

			// Ended and sold-out states show a fixed label; the others run a countdown.
			if (timeState == TIME_STATE_OVER || timeState == TIME_STATE_SALE_OUT) {
				chooseTheTimeStyle();

			} else {
				startCountDown();

			}
		}
	}

	/**
	 * Any state not matched above, including SALE_OUT, falls to the sold-out style.
	 */
	public void chooseTheTimeStyle() {
		if (timeState == TIME_STATE_NORMAL_START) {
			timeStyleNormalStart();
		} else if (timeState == TIME_STATE_NORMAL_END) {
			timeStyleNormalEnd();
		} else if (timeState == TIME_STATE_OVER) {
			timeStyleOver();
		} else if (timeState == TIME_STATE_BEGIN_OF_ONE_DAY) {
			timeStyleBeginOfOneDay();
		} else if (timeState == TIME_STATE_ONE_DAY_LEFT) {
			timeStyleOneDayLeft();
		} else {
			timeStyleSaldOut();
		}
	}

	/**
	 * Shows the time until the start followed by the "starts" suffix.
	 */
	public void timeStyleNormalStart() {
		timerLayout.setVisibility(View.VISIBLE);
		long startLeftTime = TimeUtils.getTimeLeft(itemDetail.mBeginTime);
		String leftTime = formatDetailLeftTimeByecimals(startLeftTime);
		String timeStr = leftTime + " 后开抢";

		timerText.setText(timeStr);
	}

	/**
	 * Shows the time until the end with the "remaining" prefix.
	 */
	public void timeStyleNormalEnd() {
		timerLayout.setVisibility(View.VISIBLE);
		long endLeftTime = TimeUtils.getTimeLeft(itemDetail.mEndTime);
		String leftTime = formatDetailLeftTimeByecimals(endLeftTime);
		String timeStr = "剩" + leftTime;

		timerText.setText(timeStr);
	}

	public void timeStyleOver() {
		timerText.setText("抢购已结束");
		timerLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * The value is negated before formatting, which has no effect since the formatter uses the
	 * absolute value.
	 */
	public void timeStyleBeginOfOneDay() {
		timerLayout.setVisibility(View.VISIBLE);
		long endLeftTime = TimeUtils.getTimeLeft(itemDetail.mEndTime);

		String leftTime = formatDetailLeftTimeByecimals(-endLeftTime);
		String timeStr = "剩" + leftTime;
		timerText.setText(timeStr);
	}

	public void timeStyleOneDayLeft() {
		timerLayout.setVisibility(View.VISIBLE);
		long endLeftTime = TimeUtils.getTimeLeft(itemDetail.mEndTime);

		String leftTime = formatDetailLeftTimeByecimals(-endLeftTime);
		String timeStr = "剩" + leftTime;
		timerText.setText(timeStr);
	}

	/**
	 * Also refreshes the buy button so it reflects the sold-out state.
	 */
	public void timeStyleSaldOut() {
		timerLayout.setVisibility(View.VISIBLE);
		timerText.setText(R.string.text_item_sale_out);
		saleOutIcon.setVisibility(View.VISIBLE);
		updateBuyButton();
	}

	/**
	 * Branches are checked in order: not started gives a collect button, ended gives expired, zero
	 * stock gives sold out, otherwise add-to-cart or buy-now; the secondary button is hidden first
	 * in every case.
	 */
	protected final void updateBuyButton() {
		secondaryButton.setVisibility(View.GONE);

		// With either time unset the primary button is left unchanged.
		if (itemDetail.mBeginTime == 0 || itemDetail.mEndTime == 0) {
			return;
		}
		primaryButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		if (TimeUtils.getTimeSince(itemDetail.mBeginTime) < 0) {
			primaryButton.setBackgroundResource(2130837704);
			if (collectStatus == 0) {
				primaryButton.setText("收藏");
				primaryButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_small_un_fav, 0, 0, 0);
			} else {
				primaryButton.setText("已收藏");
				primaryButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_small_fav, 0, 0, 0);
			}
			primaryButton.setOnClickListener(new CollectButtonClickListener(this));
		} else if (TimeUtils.getTimeSince(itemDetail.mEndTime) >= 0) {
			primaryButton
					.setBackgroundResource(R.drawable.btn_expired_selector);
			primaryButton.setText(R.string.text_item_expired);
			primaryButton.setOnClickListener(new ExpiredButtonClickListener(this));
		} else if (sku != null && sku.getStock() == 0) {
			primaryButton
					.setBackgroundResource(R.drawable.btn_expired_selector);
			primaryButton.setText(R.string.text_item_sale_out);
			primaryButton.setOnClickListener(new SaleOutButtonClickListener(this));
		} else if (TimeUtils.getTimeSince(itemDetail.mEndTime) < 0) {
			primaryButton.setEnabled(true);
			primaryButton.setBackgroundResource(2130837687);

			if (!showBuyNow) {
				primaryButton.setText(R.string.text_button_add_cart);
				primaryButton.setOnClickListener(new AddCartButtonClickListener(this));

				if (buyMode == 1) {
					secondaryButton.setVisibility(View.VISIBLE);
				} else {
					secondaryButton.setVisibility(View.GONE);
				}
			} else {
				primaryButton.setText("立即购买");
				primaryButton.setOnClickListener(new BuyNowButtonClickListener(this));
			}
		}
	}

	/**
	 * Drops the saved support-fragment state so the detail pager's fragments are not restored on
	 * recreation.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.remove("android:support:fragments");
	}

	/**
	 * Refreshes the cart badge on each resume; a null badge leaves the current state as it is.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		Badge badge = GlobalState.getInstance().getBadge();
		if (badge != null) {
			if (badge.mCartNumber > 0) {
				cartBadge.setText(String.valueOf(badge.mCartNumber));
				cartBadge.setVisibility(View.VISIBLE);
				// Drawable level 1 shows the non-empty cart icon and level 0 the empty one.
				Drawable d = cartIcon.getDrawable();
				d.setLevel(1);
			} else {
				cartBadge.setVisibility(View.GONE);
				Drawable d = cartIcon.getDrawable();
				d.setLevel(0);
			}
		}
	}

	/**
	 * Applies a click on a SKU button: toggles it within its group, updates the large image,
	 * recomputes which values still have stock, and shows either the full-selection price or a
	 * price range.
	 */
	protected final void handleSkuSelection(View v) {
		// A disabled button only produces an out-of-stock toast naming its kind.
		if (!v.isEnabled()) {
			for (Kind kind : sku.getKinds()) {
				if (kind.getValues().contains(v.getTag())) {
					String kindName = kind.mKindName;
					Utils.showToast(StringFormatUtils.format(R.string.product_out_of_stock_template, kindName));
					break;
				}
			}
			return;
		}

		List<SKUButton> targetGroup = null;
		for (List<SKUButton> buttonGroup : skuButtonGroups) {
			if (buttonGroup.contains(v)) {
				targetGroup = buttonGroup;
				break;
			}
		}

		// Within the clicked group, the clicked button toggles and other enabled buttons are
		// deselected, so each group has at most one selection.
		for (SKUButton button : targetGroup) {
			button.setPadding(skuPadding.left, skuPadding.top, skuPadding.right, skuPadding.bottom);
			if (button.isEnabled()) {
				button.setSelected(v == button ? !button.isSelected() : false);
			}
		}

		if (targetGroup == skuButtonGroups.get(0)) {
			Value value = (Value) v.getTag();
			List<ItemDetail.Thumbnail> thumbnails = itemDetail.getThumbnails();
			for (int i =0;i<thumbnails.size();i++) {
				ItemDetail.Thumbnail th = thumbnails.get(i);
				if (th.mVId == value.mValueId) {
					currentImageUrl = th.mImage;
					imageViewPager.setCurrentItem(i, true);
					break;
				}
			}
		}

		// Collects the first selected value of each group, in group order.
		List<Value> selectedValues = new ArrayList<Value>(3);
		for (ArrayList<SKUButton> buttonGroup : skuButtonGroups) {
			for (SKUButton button : buttonGroup) {
				if (button.isSelected()) {
					selectedValues.add((Value) button.getTag());
					break;
				}
			}
		}

		// For each group, the candidate set is the other groups' selections plus that button's
		// value, e.g. with red selected for colour, size M is disabled if red plus M has zero
		// stock.
		for (List<SKUButton> buttonGroup : skuButtonGroups) {
			List<Value> tempValues = new ArrayList<Value>(selectedValues);
			for (SKUButton button : buttonGroup) {
				if (tempValues.contains(button.getTag())) {
					tempValues.remove(button.getTag());
					break;
				}
			}
			// tempValues = selectedValues
			// - valuesOfButtonGroup
			// + valuesOfButton
			// 即该按钮与其他组已选值组合后的库存
			for (SKUButton button : buttonGroup) {
				List<Value> values = new ArrayList<Value>(tempValues);
				values.add((Value) button.getTag());
				int stock = sku.getStock(values);
				if (stock == 0) {
					if (button.isSelected()) {
						// A selected value with zero stock is dropped from selectedValues; since
						// groups are scanned in order, a value dropped here no longer limits later
						// groups.
						selectedValues.remove(button.getTag());
					}
					button.setEnabled(false);
				} else {
					if (!button.isEnabled()) {
						button.setEnabled(true);
					}
				}
			}
		}

		// A selection in every group identifies one stock; otherwise prices fall back to the range
		// for the partial selection.
		if (selectedValues.size() == skuButtonGroups.size()) {
			selectedStock = sku.getSingleStock(selectedValues);
			// The promotion price is shown when non-zero, otherwise the regular price.
			if (selectedStock.promotion_price != 0) {
				promotionPriceText.setText(Utils.deRound(
						selectedStock.promotion_price, 100));
			} else {
				promotionPriceText.setText(
						Utils.deRound(selectedStock.mPrice, 100));
			}
			priceLabel.setText(Utils.deRound(selectedStock.mPrice, 100));
			promotionPriceText.setVisibility(View.VISIBLE);
			priceText.setVisibility(View.VISIBLE);

			if(discountText != null){
				if(maxOriginPrice != 0){
					// Discount is price * 100 / original in integer maths, truncated, e.g. 4500
					// over 9000 gives 50, passed to Utils.deRound with 10 and one decimal place.
					discountText.setText(Utils.deRound(selectedStock.mPrice * 100 / maxOriginPrice, 10, 1) + "折");
				}else if(itemDetail.mPriceOrig != 0){
					discountText.setText(Utils.deRound(selectedStock.mPrice * 100 / itemDetail.mPriceOrig, 10, 1) + "折");
				}
			}

			// Under 10 in stock shows a warning: 3 or fewer shows the exact count, 4 to 9 a
			// generic low-stock text.
			if(selectedStock.mStock < 10){
				stockText.setVisibility(View.VISIBLE);
				if(selectedStock.mStock<=3){
					stockText.setText(getString(R.string.text_item_last_stock, selectedStock.mStock));
				}else{
					stockText.setText(R.string.text_items_stock_too_less);
				}
			}else{
				stockText.setVisibility(View.GONE);
			}
		} else {
			selectedStock = null;
			promotionPriceText.setVisibility(View.GONE);
			priceText.setVisibility(View.GONE);
			stockText.setVisibility(View.GONE);
			priceDividerText.setVisibility(View.GONE);
			updatePriceRange(selectedValues);
		}
	}

	/**
	 * Computes the lowest and highest price and the highest original price over stocks matching
	 * the partial selection; does nothing while sku is null.
	 */
	private void updatePriceRange(List<Value> selectedValues) {
		if(sku != null){
			int min = Integer.MAX_VALUE;
			int max = 0;
			int maxOrigPrice = 0;
			for (Stock stock : sku.getStocks(selectedValues)) {
				if (max < stock.mPrice) {
					max = stock.mPrice;
				}
				if (min > stock.mPrice) {
					min = stock.mPrice;
				}
				if(maxOrigPrice < stock.mPriceOrig){
					maxOrigPrice = stock.mPriceOrig;
				}
			}
			// One price shows a single value and also sets the promotion text; different prices
			// show "min~max".
			if (max == min) {
				priceLabel.setText(Utils.deRound(max, 100));
				promotionPriceText.setText(Utils.deRound(max, 100));
			} else {
				priceLabel.setText(Utils.deRound(min, 100) + "~"
						+ Utils.deRound(max, 100));
			}
			// If no stock matches, min stays Integer.MAX_VALUE and max and maxOrigPrice stay 0
			// when these lines run.
			originalPriceText.setText("￥" + Utils.deRound(maxOrigPrice, 100));

			maxOriginPrice = maxOrigPrice;
			if(discountText != null){
				if(maxOriginPrice != 0){
					// The discount label is based on itemDetail.mPrice over the highest original
					// price, or falls back to mDiscount when that price is 0.
					discountText.setText(Utils.deRound(itemDetail.mPrice * 100 / maxOriginPrice, 10, 1) + "折");
				}else{
					discountText.setText(Utils.deRound(itemDetail.mDiscount, 10, 1) + "折");
				}
			}
		}
	}

	/**
	 * Sets canScroll before dispatch: touches over the image pager while it is not on the first
	 * image, or below the tab anchor while the detail pager is not on its first tab, block page
	 * scrolling.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Raw y plus the scroll offset gives a position in content coordinates, comparable with
		// child bottoms and tops.
		float yCoord = ev.getRawY() + scrollView.getScrollY();
		if (yCoord < imageViewPager.getBottom() && imageViewPager.getCurrentItem() != 0) {
			canScroll = false;
		}else if(yCoord > (detailPager.getTop()+tabAnchorView.getTop()) && detailPager.getCurrentItem() != 0){
			canScroll = false;
		} else {
			canScroll = true;
		}

		// Any exception thrown during dispatch is caught, and the event is then reported as
		// handled (true).
		boolean flag = true;
		try {
			flag = super.dispatchTouchEvent(ev);
		} catch (Exception e) {
		}
		return flag;
	}

	/**
	 * With the group share dialog showing, shares the group-buy content; otherwise shares the item
	 * page, or opens the home tab when no detail has loaded.
	 */
	@Override
	public void onShareDialogClick(int which) {
		if(groupShareDialog != null && groupShareDialog.isShowing()){
			if(tuanBuyShare != null){
				MobclickAgent.onEvent(this, "kGroupBuyShare");
				shareToPlatform(which, tuanBuyShare.share_content_str, tuanBuyShare.share_url, tuanBuyShare.share_content_img, tuanBuyShare.share_title_str, tuanBuyShare.share_title_str, 0);
			}
		}else{
			if (itemDetail == null) {
				Intent intent = new Intent(this, HomeActivity.class);
				intent.putExtra("tab", 0);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
			} else {
				shareUrl = String.format(
						"http://brand.shop.example/martshow/item/%d.html",
						itemDetail.mId);
				List<ItemDetail.Thumbnail> shareThumbnails = itemDetail.getThumbnails();
				// Uses the first thumbnail as share image with the 100x100 suffix, or an empty
				// string when there is none.
				String imageUrl = shareThumbnails != null && !shareThumbnails.isEmpty()
						? shareThumbnails.get(0).mImage : "";
				String suffix = "!100x100.jpg";
				if (!TextUtils.isEmpty(imageUrl)) {
					imageUrl += suffix;
				}

				String content = "【特卖分享】这是我在示例商城发现的品牌特卖，超划算，而且1折起包邮！";
				shareToPlatform(which, content, shareUrl, imageUrl, content,
						itemDetail.mTitle, itemDetail.mId);
			}
			super.onShareDialogClick(which);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards results to the Tencent instance so its login and share callbacks complete.
		tencent.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void doReceive(Intent intent) {
		super.doReceive(intent);
		// On the share-auth broadcast, the received share model gets this activity's Tencent
		// instance before sharing.
		if (intent.getAction() != null && intent.getAction().equals("com.valsaro.mizhe.share.auth.ok")) {
			ShareModel shareModel = intent.getParcelableExtra("share_model");
			shareModel.mShareTencent = tencent;
			ShareUtils.getShareUtilsInstance(this).share(shareModel);
		}
	}

	/**
	 * Closes the popup, removes pending animation messages and cancels the countdown so nothing
	 * touches the views after destruction.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissSkuPopup();
		delayHandler.removeMessages(ACTION_ANIMATION);
		if (countDownTask != null) {
			countDownTask.cancel();
			countDownTask = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes the SKU popup so it does not outlive the visible activity.
		dismissSkuPopup();
	}

	/**
	 * Skipped while an earlier SKU request is unfinished.
	 */
	final void requestSku() {
		if (skuRequest == null || skuRequest.isFinished) {
			skuRequest = new GetItemSKURequest().setId(productId);
			skuRequest.setRequestListener(skuListener);
			executeRequest(skuRequest);
		}
	}

	/**
	 * Builds a countdown in milliseconds for the current state; OVER, SALE_OUT and any other value
	 * give null.
	 */
	public CountDownTask getTimerTask() {
		CountDownTask task = null;
		if (timeState == TIME_STATE_NORMAL_START) {
			task = new CountDownTask(this, TimeUtils.getTimeLeft(itemDetail.mBeginTime) * 1000L);
		} else if (timeState == TIME_STATE_NORMAL_END) {
			// Counts to one second past the start of the last day (end - 86400 + 1), e.g. end in
			// 259200 s gives 172801 s.
			task = new CountDownTask(this, TimeUtils.getTimeLeft(itemDetail.mEndTime - 86400L + 1L) * 1000L);
		} else if (timeState == TIME_STATE_BEGIN_OF_ONE_DAY) {
			// Sales shorter than a day count to the end; longer ones count to one day and one
			// second after the start.
			task = itemDetail.mEndTime - itemDetail.mBeginTime < 86400L
					? new CountDownTask(this, TimeUtils.getTimeLeft(itemDetail.mEndTime) * 1000L)
					: new CountDownTask(this, TimeUtils.getTimeLeft(itemDetail.mBeginTime + 86400L + 1L) * 1000L);
		} else if (timeState == TIME_STATE_ONE_DAY_LEFT) {
			task = new CountDownTask(this, TimeUtils.getTimeLeft(itemDetail.mEndTime) * 1000L);
		}
		return task;
	}

	/**
	 * Cancels any running task first so two countdowns never update the timer together.
	 */
	protected final void startCountDown() {
		if (countDownTask != null) {
			countDownTask.cancel();
			countDownTask = null;
		}
		countDownTask = getTimerTask();
		if (countDownTask != null) {
			countDownTask.start();
		}
	}

	/**
	 * Puts the empty view into its fetching state while the detail loads; this method has no guard
	 * against an unfinished earlier request.
	 */
	final void requestItemDetail() {
		itemDetailRequest = new GetItemDetailRequest().setId(productId);
		itemDetailRequest.setRequestListener(itemDetailListener);
		executeRequest(itemDetailRequest);
		emptyView.resetAsFetching();
	}

	/**
	 * Shared by add-to-cart and buy-now: logs the click, requires login and a full SKU selection,
	 * may demand a check code, then sends one add request at a time.
	 */
	private void addProductToCart(boolean checkShipping, boolean payDirect) {
		MobclickAgent.onEvent(this, "kAddCartClicks");
		if (IntentUtils.needLoginToast(this)) {
			return;
		}
		// Without a full selection, shows a toast and scrolls to half the image height so the SKU
		// area comes into view.
		if (selectedStock == null) {
			Toast.makeText(this, 2131231241, Toast.LENGTH_LONG).show();
			int scrollY = imageViewPager.getHeight() / 2;
			scrollView.smoothScrollTo(0, scrollY);
			notifyBackToTop();
			return;
		}
		// Inside the block interval after the start, the check-code dialog is shown instead of
		// sending, e.g. begin 1000 and interval 60 block at 1030 but not at 1060.
		long now = TimeUtils.getTimeSince(0);
		// 开抢后的一段时间内需要先输入验证码
		if (itemDetail.local_block_interval > 0L && now > itemDetail.mBeginTime
				&& now < itemDetail.mBeginTime + itemDetail.local_block_interval) {
			pendingPayDirect = payDirect;
			// The dialog is built once and reused; each time it is shown the input is cleared and
			// a new code is generated.
			if (checkCodeDialog == null) {
				checkCodeDialog = new Dialog(this, 2131492997);
				checkCodeDialog.setCancelable(false);
				checkCodeDialog.setCanceledOnTouchOutside(true);
				View layout = getLayoutInflater().inflate(2130968690, null);
				checkCodeEdit = (EditText) layout.findViewById(2131624750);
				checkCodeImage = (CustomDraweeView) layout.findViewById(2131624783);
				layout.findViewById(2131624751).setVisibility(View.GONE);
				checkCodeImage.setOnClickListener(checkCodeClickListener);
				checkCodeImage.setVisibility(View.VISIBLE);
				layout.findViewById(2131624428).setOnClickListener(checkCodeClickListener);
				layout.findViewById(2131624427).setOnClickListener(checkCodeClickListener);
				checkCodeDialog.setContentView(layout);
			}
			if (!checkCodeDialog.isShowing()) {
				checkCodeEdit.setText("");
				refreshCheckCode();
				checkCodeDialog.show();
			}
		} else if (addProductRequest == null || addProductRequest.isFinished) {
			addProductRequest = new AddProductRequest();
			addProductRequest.setSkuId(selectedStock.mId);
			if (payDirect) {
				addProductRequest.setPayDirect();
				isPayDirect = true;
			} else {
				isPayDirect = false;
				// For plain add-to-cart the primary button stays disabled while the request runs.
				primaryButton.setEnabled(false);
			}
			addProductRequest.setId(productId);
			addProductRequest.setCheckShipping(checkShipping);
			addProductRequest.setRequestListener(addProductListener);
			addProductRequest.setRetryTime(RetryManager.getInstance().getRetryTime());
			executeRequest(addProductRequest);
			loadingDialog.show();
		}
	}

	/**
	 * 生成四位验证码并加载对应的验证码图片
	 */
	final void refreshCheckCode() {
		// round(r * 10000 - 0.5) gives 0 to 9999, e.g. r = 0.00421 gives round(41.6) = 42.
		Random random = new Random();
		StringBuffer buffer = new StringBuffer();
		buffer.append(Math.round(random.nextDouble() * Math.pow(10.0, 4.0) - 0.5));
		int length = buffer.length();
		// Short results get random digits inserted at random positions until four digits long,
		// e.g. "42" may become "4272".
		if (length < 4) {
			for (int i = 0; i < 4 - length; i++) {
				int position = random.nextInt(buffer.length() + 1);
				if (position < buffer.length()) {
					buffer.insert(position, random.nextInt(10));
				} else {
					buffer.append(random.nextInt(10));
				}
			}
		}
		checkCode = buffer.toString();
		// The code names the image loaded from a fixed remote path.
		if (!TextUtils.isEmpty(checkCode) && checkCodeImage != null) {
			com.valsaro.mizhe.fresco.FrescoHelper.loadSmallImage(
					String.format("http://b0.cdn.example/img/app/checkcode/%s.jpg", checkCode), checkCodeImage);
		}
	}

	/**
	 * Fades the button in over 300 ms, only when it is hidden.
	 */
	public void showBackToTop() {
		if (backToTopView.getVisibility() == View.GONE) {
			AlphaAnimation aa = new AlphaAnimation(0, 1);
			aa.setDuration(300);
			backToTopView.setVisibility(View.VISIBLE);
			backToTopView.startAnimation(aa);
		}
	}

	public void hideBackToTop() {
		if (backToTopView.getVisibility() == View.VISIBLE) {
			backToTopView.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the button, scrolls to the top and tells the listeners.
	 */
	public void backToTop() {
		backToTopView.setVisibility(View.GONE);
		scrollView.smoothScrollTo(0, 0);
		notifyBackToTop();
	}

	/**
	 * Calls listeners in registration order.
	 */
	private void notifyBackToTop() {
		for (OnBackToTopListener onBackToTopListener : backToTopListeners) {
			onBackToTopListener.onBackToTop();
		}
	}

	public ItemDetail getmItemDetail() {
		return itemDetail;
	}

	public int getmIId(){
		return productId;
	}

	/**
	 * The page record includes the id only when it is non-zero.
	 */
	@Override
	protected final void sendPageStatistics() {
		Map<String, Object> attr = new HashMap<String, Object>();
		if (productId != 0) {
			attr.put("id", productId);
		}

		StatisticsAgent.getInstance().recordPage(getClass().getSimpleName(), attr);
	}

	/**
	 * Callback for views that need to react when the page returns to the top or scrolls back to
	 * the images.
	 */
	public interface OnBackToTopListener {
		void onBackToTop();
	}
}
