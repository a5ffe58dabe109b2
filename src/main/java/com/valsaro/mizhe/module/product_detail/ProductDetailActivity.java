/*
 * Shows the detail screen for one product. The product id comes from the launch intent or from a
 * link URI, and the activity requests item detail, recommendations, coupons, promotions and SKU
 * data through the shared request queue. The returned ItemDetail is drawn into the image pager,
 * price area, promotion rows, ratings, seller card and bottom buttons. Most render methods read
 * the itemDetail field, which onCreate clears, so they must run only after it has been set. Bottom
 * buttons and SkuDialog callbacks lead into addToCart, which either opens a numeric verification
 * dialog or queues an AddProductRequest. EventBus handlers and a one-second countdown timer update
 * ratings, ads, collection state, coupon buttons and the title bar on the main thread.
 */
package com.valsaro.mizhe.module.product_detail;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.common.analyse.AnalyticsManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.valsaro.minebex.analyse.AnalyseTracker;
import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.minebex.analyse.annotation.TrackField;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseSwipeBackActivity;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.ads.MizheAdsManager;
import com.valsaro.mizhe.annotation.FieldAnnotation;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.data.AdsConfig;
import com.valsaro.mizhe.data.CommonDataHolder;
import com.valsaro.mizhe.data.IndexHolder;
import com.valsaro.mizhe.data.RatingHolder;
import com.valsaro.mizhe.fragment.ProductWebViewFragment;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.fresco.ImageRequestWrapper;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.ConfirmResult;
import com.valsaro.mizhe.model.CountInstanceEvent;
import com.valsaro.mizhe.model.Coupon;
import com.valsaro.mizhe.model.CouponBrand;
import com.valsaro.mizhe.model.MessageBadge;
import com.valsaro.mizhe.model.PassMartPromotion;
import com.valsaro.mizhe.model.PassMartPromotions;
import com.valsaro.mizhe.model.ProductInfo;
import com.valsaro.mizhe.model.PromotionSKU;
import com.valsaro.mizhe.model.PromotionTip;
import com.valsaro.mizhe.model.RatingTag;
import com.valsaro.mizhe.model.SKU;
import com.valsaro.mizhe.model.net.request.AddProductRequest;
import com.valsaro.mizhe.model.net.request.GetCouponBrandRequest;
import com.valsaro.mizhe.model.net.request.GetItemDetailRequest;
import com.valsaro.mizhe.model.net.request.GetItemPassMartPromotionRequest;
import com.valsaro.mizhe.model.net.request.GetItemPromotionRequest;
import com.valsaro.mizhe.model.net.request.GetItemSKURequest;
import com.valsaro.mizhe.model.net.request.SimpleListener;
import com.valsaro.mizhe.model.net.request.TradeConfirmRequest;
import com.valsaro.mizhe.module.brandcoupon.model.CouponBrandCommon;
import com.valsaro.mizhe.module.brandcoupon.request.GetBrandCouponCheckReq;
import com.valsaro.mizhe.module.collection.utils.CollectionPrefs;
import com.valsaro.mizhe.module.collection.utils.CollectionRequester;
import com.valsaro.mizhe.module.pintuan.utils.FightRecomManager;
import com.valsaro.mizhe.module.product_detail.model.ItemDetail;
import com.valsaro.mizhe.module.product_detail.model.ItemDetailHolder;
import com.valsaro.mizhe.module.product_detail.model.OrderBoxList;
import com.valsaro.mizhe.module.product_detail.model.PdtTopTitle;
import com.valsaro.mizhe.module.product_detail.model.RatingInfo;
import com.valsaro.mizhe.module.product_detail.model.RecomInfo;
import com.valsaro.mizhe.module.product_detail.model.RecomList;
import com.valsaro.mizhe.module.product_detail.model.ShopCount;
import com.valsaro.mizhe.module.product_detail.model.ShopRate;
import com.valsaro.mizhe.module.product_detail.price.PriceDisplayManager;
import com.valsaro.mizhe.module.product_detail.request.GetMartShowRecomRequest;
import com.valsaro.mizhe.module.product_detail.sku.RatingPopup;
import com.valsaro.mizhe.module.product_detail.sku.SkuDialog;
import com.valsaro.mizhe.module.product_detail.view.RatingLabelLayout;
import com.valsaro.mizhe.user.UserSession;
import com.valsaro.mizhe.user.BadgeManager;
import com.valsaro.mizhe.user.BrowsedRecords;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.utils.ActivityCounter;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.CountDownTimer2;
import com.valsaro.mizhe.utils.CouponCache;
import com.valsaro.mizhe.utils.EmptyViewUtils;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.NumberParser;
import com.valsaro.mizhe.utils.ObjectUtils;
import com.valsaro.mizhe.utils.ParamsBuilder;
import com.valsaro.mizhe.utils.PromotionIconRenderer;
import com.valsaro.mizhe.utils.SequenceCounter;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.utils.ToastUtils;
import com.valsaro.mizhe.views.ActionView;
import com.valsaro.mizhe.views.CustomDraweeView;
import com.valsaro.mizhe.views.InterceptingScrollView;
import com.valsaro.mizhe.views.LoadingDialog;
import com.valsaro.mizhe.views.ParallaxViewPager;
import com.valsaro.mizhe.views.ProductOverScrollView;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;
import java.util.Set;

/**
 * 商品详情
 */
@AnalyticsPage(pageName = "商品详情页", autoTrack = true)
public class ProductDetailActivity extends BaseSwipeBackActivity implements SkuDialog.SkuCallback {

    /**
     * Callback run by scrollToTop after the page has been sent back to the top. Implementers
     * register through the public scrollListeners list and are called in list order.
     */
    public interface ScrollTopListener {
        void onScrollTop();
    }

    /**
     * Values held in collectState. They decide whether toggleCollect adds or deletes, and which
     * remind label the bottom button shows before a sale begins.
     */
    protected static final int NOT_COLLECT = 0;
    protected static final int HAS_COLLECT = 1;

    /**
     * Upper bound on the rating entries renderRatingList inflates, even when the event carries
     * more.
     */
    private static final int MAX_RATING = 2;

    protected LinearLayout tuanbuyLayout;
    protected TextView tuanbuyTitleView;
    protected TextView tuanbuyButton;
    protected ProductInfo productInfo;
    /**
     * Spec value id from ProductInfo. It picks the starting image in refreshProductImages and the
     * preselected value handed to the SKU dialog.
     */
    protected int vid;
    protected int productId;
    /**
     * Equal to 1 in point-exchange mode. This switches button texts, hides the promotion and
     * pass-mart rows, skips the bottom sale price and forces quantity 1 in submitTradeConfirm.
     */
    protected int fromPointExchange;
    protected int pageType;
    protected boolean fromBrand;
    protected boolean fromPassMart;
    protected boolean showBt;
    public String eventType;
    public String pinTuanUrlParams;
    protected CollectionRequester collectionUtils;
    protected CouponBrand couponBrand;
    protected long favorSourceId;
    protected TextView recommendStateView;
    protected TextView recommendMoreView;
    protected SkuDialog skuSelectPanel;

    /**
     * Reported to analytics under the key id through the TrackField annotation.
     */
    @TrackField(key = "id")
    private int itemId;

    View detailContainer;
    private View backTopView;
    ProductImagePagerAdapter imageAdapter;
    LoadingDialog loadingDialog;
    LinearLayout pintuanLayout;
    TextView pintuanTipView;
    View orderTipView;
    CustomDraweeView orderTipIcon;
    TextView orderTipText;
    private CustomDraweeView adsImageView;
    PriceDisplayManager priceInfoView;
    private LinearLayout pintuanStepContainer;
    FightRecoManager pintuanStepView;

    // 推荐
    RelativeLayout recommendLayout;
    RelativeLayout recommendTitleLayout;
    private RecyclerView recommendRecycler;
    RecommendAdapter recommendAdapter;
    LinearLayout recommendContainer;
    ImageView recommendArrow;
    /**
     * Reference y of recommendContainer. expandRecommend and collapseRecommend animate the
     * container to this value minus recommendShowOffset or recommendHideOffset.
     */
    int recommendStartY;
    int recommendHideOffset;
    int recommendShowOffset;
    private GetMartShowRecomRequest martRecomRequest;

    private int joinNumFromHome;
    private View hideTopLayout;
    private ImageView backButton;
    private ImageView moreButton;
    private View cartLayout;
    private TextView titleTimeView;
    LinearLayout titleWithTimeLayout;
    TextView subtitleView;
    ProductOverScrollView scrollView;
    private TextView pullToNextView;
    TextView indicatorNumView;
    private TextView tuwenView;
    private RelativeLayout skuSelectLayout;
    private TextView skuSelectText;
    private LinearLayout ratingPanel;
    private LinearLayout ratingList;
    private RatingLabelLayout ratingTagLayout;
    private TextView ratingTitleView;
    @FieldAnnotation
    EmptyView emptyView;
    CustomDraweeView addCartImage;
    com.nineoldandroids.animation.ValueAnimator cartAnimation;
    TextView couponButton;
    ImageView couponArrow;
    View couponView;
    String thumbnailUrl;
    LinearLayout passMartContainer;
    RatingPopup pintuanPopup;
    /**
     * Set by showPintuanPopup. onBackPressed checks it so the first back press closes the popup
     * instead of the page.
     */
    boolean pintuanPopupShowing;
    private LinearLayout pintuanAloneLayout;
    private LinearLayout pintuanTuanedLayout;
    private TextView pintuanAlonePrice;
    private TextView pintuanTuanedPrice;
    private TextView pintuanRequireText;
    /**
     * Count written straight into cartCountView when startGoToCartAnimation skips the flying
     * image.
     */
    int cartCount;
    private AddProductRequest addProductRequest;
    private TradeConfirmRequest tradeConfirmRequest;
    String pendingText;
    TextView failedTitleView;
    TextView failedMessageView;
    TextView changePositionView;
    TextView backCartView;
    TextView goH5View;
    ImageView failedCancelView;
    /**
     * Set when the sale has ended or the stock is empty. refreshRecommendVisibility shows the
     * recommendation drawer only while both this and recommendAllowed are true.
     */
    private boolean recommendSuppressed;
    private String shareUrl;
    GetItemPromotionRequest itemPromotionRequest;
    Dialog verifyDialog;
    /**
     * Guard read by expandRecommend and collapseRecommend, so no new animation starts while this
     * flag is set.
     */
    boolean recommendAnimating;
    private GetItemDetailRequest itemDetailRequest;
    private PopupWindow morePopup;
    OrderBoxList orderBoxList;
    Animator goToCartAnimator;
    ItemDetailHolder detailModel;
    private ProductCountDownTimer countDownTimer;
    GetCouponBrandRequest couponBrandRequest;
    private GetBrandCouponCheckReq couponCheckRequest;
    GetItemPassMartPromotionRequest passMartPromotionRequest;
    private GetItemSKURequest skuRequest;
    EditText verifyCodeEdit;
    private CustomDraweeView verifyCodeImage;
    String verifyCode;

    protected int tuanProgress;
    protected int tuanSoldNum;
    protected boolean fromTuanList;
    protected TextView cartCountView;
    protected CustomImageView cartImage;
    protected Button addCartButton;
    protected Button payDirectButton;
    @FieldAnnotation
    protected ParallaxViewPager productViewPager;
    @FieldAnnotation
    protected CirclePageIndicator pageIndicator;
    protected LinearLayout priceInfoContainer;
    protected LinearLayout collectionLayout;
    protected ImageView collectionIcon;
    protected TextView collectionText;
    protected FrameLayout salerInfoContainer;
    protected LinearLayout tipMessageLayout;
    protected LinearLayout promotionLayout;
    protected ImageView promiseMoreIcon;
    protected ViewPager detailViewPager;
    protected PagerSlidingTabStrip detailTabStrip;
    protected ItemDetail itemDetail;
    protected SKU.Stock selectedStock;
    protected TextView titleView;

    /**
     * Starts as NOT_COLLECT. It changes only in the CommonDataHolder event handler and in
     * refreshCollectState.
     */
    protected int collectState = NOT_COLLECT;
    /**
     * Button layout for an active sale in refreshBottomButtons. Mode 0 shows add-to-cart and
     * buy-now, 1 shows only buy-now, and 2 shows only add-to-cart.
     */
    protected int bottomButtonMode = 0;
    /**
     * Records whether the last queued add-to-cart request asked for direct payment. addToCart sets
     * it on every request it queues.
     */
    protected boolean payDirect = false;
    /**
     * When set on a group-buy item, refreshPrice replaces the group price with the zero-price
     * opening text at 16 sp.
     */
    boolean freeTuanFlag = false;
    /**
     * Set or cleared by addToCart for each queued request. submitTradeConfirm reads it to add pay
     * type 8 and group code "1".
     */
    boolean groupBuyFlag = false;
    /**
     * Initial capacity 3 only sizes the backing array; more listeners may be added.
     */
    public List<ScrollTopListener> scrollListeners = new ArrayList<ScrollTopListener>(3);
    protected boolean hasPayDeposit = false;
    private int reserveCounter = 0;
    /**
     * Second condition for showing the recommendation drawer; see recommendSuppressed.
     */
    boolean recommendAllowed = true;
    /**
     * Each request listener is built once with a reference to this activity and reused for every
     * request of its kind.
     */
    private RequestListener<RecomList> recomListener = new RecomListListener(this);
    boolean imageLoadEnabled = true;
    Interpolator animInterpolator = new AccelerateInterpolator();
    private RequestListener<ItemDetail> itemDetailListener = new ItemDetailListener(this);
    private boolean morePopupShowing = false;
    private RequestListener<OrderBoxList> orderBoxListener = new OrderBoxListener(this);
    /**
     * onDestroy removes all of this handler's pending callbacks and messages.
     */
    Handler handler = new DetailHandler(this);
    /**
     * One span per time unit, reused by formatCountdown on every tick. Each call attaches the
     * spans to a fresh SpannableString, which shrinks the unit character to 71 percent of the
     * digit size.
     */
    private RelativeSizeSpan dayUnitSpan = new RelativeSizeSpan(0.71f);
    private RelativeSizeSpan hourUnitSpan = new RelativeSizeSpan(0.71f);
    private RelativeSizeSpan minuteUnitSpan = new RelativeSizeSpan(0.71f);
    private RelativeSizeSpan secondUnitSpan = new RelativeSizeSpan(0.71f);
    /**
     * Seconds part of the last formatted countdown. formatCountdown decrements blinkCounter, with
     * a floor of 0, while this value repeats, and resets the counter to 9 when it changes.
     */
    private long lastSecondValue = -1;
    private long blinkCounter = 9;
    RequestListener<CouponBrandCommon> couponBrandListener = new CouponBrandListener(this);
    private RequestListener<CommonData> couponCheckListener = new CouponCheckListener(this);
    RequestListener<PassMartPromotions> passMartPromotionListener = new PassMartPromotionListener(this);
    private SimpleListener<SKU> skuListener = new SkuListener(this);
    private RequestListener addProductListener = new AddProductListener(this);
    private RequestListener<ConfirmResult> tradeConfirmListener = new TradeConfirmListener(this);
    protected ViewPager.OnPageChangeListener pageChangeListener = new DetailPageChangeListener(this);
    SimpleListener<PromotionSKU> promotionSkuListener = new PromotionSkuListener(this);
    public ActionView.ActionListener actionListener = new DetailActionListener(this);
    /**
     * Quantity sent with add-to-cart and trade-confirm requests. canChangeQuantity overwrites it
     * with the amount chosen in the SKU dialog.
     */
    int cartNum = 1;
    /**
     * Holds the payDirect argument of the addToCart call that opened the verification dialog, so
     * the choice survives until the code is submitted.
     */
    boolean payDirectMode = false;
    private View.OnClickListener verifyClickListener = new VerifyClickListener(this);
    /**
     * Lets nested lists (ratings) know whether the page itself can still scroll.
     */
    public InterceptingScrollView.ScrollStateProvider shareListener = new ScrollViewProvider(this);
    AccelerateDecelerateInterpolator decelerateInterpolator = new AccelerateDecelerateInterpolator();

    /**
     * Cancels any unfinished coupon-brand request, then builds a new one for the item's event id.
     * The new request is queued only when the detail carries a brand coupon with a non-zero id;
     * otherwise it is created but never sent. itemDetail must be non-null here.
     */
    final void requestCouponBrand() {
        if (couponBrandRequest != null && !couponBrandRequest.isFinished) {
            couponBrandRequest.finish();
            couponBrandRequest = null;
        }
        couponBrandRequest = new GetCouponBrandRequest();
        couponBrandRequest.setEventId(itemDetail.mEId);
        couponBrandRequest.setSource("detail");
        if (itemDetail.mCouponBrand != null && itemDetail.mCouponBrand.couponId != 0) {
            couponBrandRequest.setCouponId(itemDetail.mCouponBrand.couponId);
            couponBrandRequest.setRequestListener(couponBrandListener);
            addRequestToQueue(couponBrandRequest);
        }
    }

    /**
     * Queues a promotion-price lookup only when all of these hold: the item is flagged with a
     * promotion, the user is logged in, and no earlier lookup is still running. The result goes to
     * promotionSkuListener.
     */
    final void requestItemPromotion() {
        if (itemDetail != null && itemDetail.has_promotion && UserSession.isLoggedIn()
                && (itemPromotionRequest == null || itemPromotionRequest.isFinished)) {
            itemPromotionRequest = new GetItemPromotionRequest(productId);
            itemPromotionRequest.setRequestListener(promotionSkuListener);
            addRequestToQueue(itemPromotionRequest);
        }
    }

    /**
     * Attaches GoToCartAnimationListener to the loaded show_go_to_cart animation; the animation is
     * not started here.
     */
    final void startGoToCartAnimation() {
        AnimationUtils.loadAnimation(this, R.anim.show_go_to_cart)
                .setAnimationListener(new GoToCartAnimationListener(this));
        // On API 11 and above with a known thumbnail, a 160x160 version is loaded into
        // addCartImage with a controller listener. Without a thumbnail, or on older platforms, the
        // flying image is skipped and cartCount appears on the badge at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && !TextUtils.isEmpty(thumbnailUrl)) {
            AddCartImageControllerListener controllerListener = new AddCartImageControllerListener(this);
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(controllerListener)
                    .setUri(Uri.parse(FrescoHelper.resolveImageUrl(thumbnailUrl, "160x160"))).build();
            addCartImage.setController(controller);
        } else {
            cartCountView.setText(String.valueOf(cartCount));
            cartCountView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a new dialog on every call and fills it with the failure message returned by the
     * server.
     */
    final void showAddFailedDialog(CommonData data) {
        Dialog dialog = new Dialog(this, R.style.dialog_dim);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_addfailed_view, null);
        failedCancelView = (ImageView) view.findViewById(R.id.iv_cancel);
        failedTitleView = (TextView) view.findViewById(R.id.tv_failed_title);
        failedMessageView = (TextView) view.findViewById(R.id.tv_failed_message);
        changePositionView = (TextView) view.findViewById(R.id.tv_change_position);
        backCartView = (TextView) view.findViewById(R.id.tv_back_cart);
        goH5View = (TextView) view.findViewById(R.id.tv_goh5);
        failedTitleView.setText("添加购物车失败");
        failedMessageView.setText(data.message);
        goH5View.setOnClickListener(new GoH5ClickListener(this));
        backCartView.setText("继续添加");
        backCartView.setOnClickListener(new ContinueAddClickListener(this, dialog));
        changePositionView.setText("再看看");
        // The secondary button and the cancel icon each get their own LookAroundClickListener
        // bound to the same dialog.
        changePositionView.setOnClickListener(new LookAroundClickListener(this, dialog));
        failedCancelView.setOnClickListener(new LookAroundClickListener(this, dialog));
        dialog.setContentView(view);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Chooses between the plain title and the title bar with a countdown, comparing times in whole
     * seconds. Both views are hidden first so only the branch taken shows one. Example: begin
     * 1000, end 5000 and now 3000 show endTitle and count down to 5000.
     */
    final void refreshTopTitle(ItemDetail detail) {
        titleWithTimeLayout.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        if (detail != null && detail.mPdtTopTitle != null) {
            PdtTopTitle topTitle = detail.mPdtTopTitle;
            // An isShowTime of 0 means no countdown. The page shows the configured title, or the
            // default text when that title is empty.
            if (topTitle.isShowTime == 0) {
                titleView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(topTitle.title)) {
                    titleView.setText(detailModel.itemDetail.mPdtTopTitle.title);
                } else {
                    titleView.setText("商品详情");
                }
            } else if (System.currentTimeMillis() / 1000L > detail.mEndTime) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText("已结束");
            } else {
                titleWithTimeLayout.setVisibility(View.VISIBLE);
                if (System.currentTimeMillis() / 1000L < detail.mBeginTime) {
                    subtitleView.setText(topTitle.beginTitle);
                    startCountDown(detail.mBeginTime);
                } else if (System.currentTimeMillis() / 1000L < detail.mEndTime) {
                    subtitleView.setText(topTitle.endTitle);
                    startCountDown(detail.mEndTime);
                }
            }
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText("商品详情");
        }
    }

    /**
     * Moves the container up to recommendStartY minus recommendShowOffset. At the same time it
     * fades the dimmed background drawable to full alpha 255 and turns the arrow to 180 degrees,
     * all in one 300 ms set with the shared accelerate interpolator.
     */
    final void expandRecommend() {
        if (!recommendAnimating) {
            ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(recommendContainer, "y",
                    recommendStartY - recommendShowOffset);
            ObjectAnimator alphaAnimator = ObjectAnimator.ofInt(recommendLayout.getBackground(), "alpha", 255);
            ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(recommendArrow, "rotation", 180.0f);
            AnimatorSet set = new AnimatorSet();
            set.setInterpolator(animInterpolator);
            set.playTogether(moveAnimator, alphaAnimator, rotateAnimator);
            set.setDuration(300L);
            set.addListener(new RecommendExpandListener(this));
            set.start();
        }
    }

    /**
     * Mirror of expandRecommend. It targets recommendStartY minus recommendHideOffset, alpha 0 and
     * rotation 0, with the same duration and interpolator.
     */
    final void collapseRecommend() {
        if (!recommendAnimating) {
            ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(recommendContainer, "y",
                    recommendStartY - recommendHideOffset);
            ObjectAnimator alphaAnimator = ObjectAnimator.ofInt(recommendLayout.getBackground(), "alpha", 0);
            ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(recommendArrow, "rotation", 0.0f);
            AnimatorSet set = new AnimatorSet();
            set.setInterpolator(animInterpolator);
            set.setDuration(300L);
            set.playTogether(moveAnimator, alphaAnimator, rotateAnimator);
            set.addListener(new RecommendCollapseListener(this));
            set.start();
        }
    }

    /**
     * Reports a bottom tab click with the item id and the tab name. itemDetail must already be
     * loaded.
     */
    final void trackTabClick(String tabName) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("item_id", itemDetail.mId);
        map.put("tab_name", tabName);
        AnalyseTracker.getInstance().trackEvent(null, "商品详情页_底部导航_点击", map);
    }

    /**
     * Keeps at most one pass-mart request in flight: a new one is made only when none exists or
     * the last has finished. It reads the uid from the current user info, so that object must
     * exist.
     */
    final void requestPassMartPromotion() {
        if (passMartPromotionRequest == null || passMartPromotionRequest.isFinished) {
            passMartPromotionRequest = new GetItemPassMartPromotionRequest(productId,
                    UserInfoManager.getInstance().getUserInfo().uid);
            passMartPromotionRequest.setRequestListener(passMartPromotionListener);
            addRequestToQueue(passMartPromotionRequest);
        }
    }

    /**
     * Shows at most one group entry. Pintuan info takes priority over item_group, and both entries
     * are hidden when neither is present.
     */
    final void refreshPintuanEntry() {
        if (itemDetail.pintuanInfo != null) {
            pintuanLayout.setVisibility(View.VISIBLE);
            tuanbuyLayout.setVisibility(View.GONE);
            pintuanTipView.setText(itemDetail.pintuanInfo.mDetailMessage);
            pintuanLayout.setOnClickListener(new PintuanJumpClickListener(this));
        } else if (itemDetail.item_group != null) {
            tuanbuyLayout.setVisibility(View.VISIBLE);
            pintuanLayout.setVisibility(View.GONE);
            tuanbuyTitleView.setText(itemDetail.item_group.title_message);
            // The button is green before the begin time and red from the begin time on.
            if (TimeUtils.elapsedSince(itemDetail.mBeginTime) < 0L) {
                tuanbuyButton.setBackgroundResource(R.drawable.bg_baotuan_btn_green);
            } else {
                tuanbuyButton.setBackgroundResource(R.drawable.bg_baotuan_btn_red);
            }
            // The group price is stored in hundredths and formatted with divisor 100, so a
            // group_price of 1990 is shown as a yuan amount.
            tuanbuyButton.setText("组团价 ￥" + MizheUtils.formatNumber(itemDetail.item_group.group_price, 100));
            tuanbuyLayout.setOnClickListener(new TuanbuyClickListener(this));
        } else {
            tuanbuyLayout.setVisibility(View.GONE);
            pintuanLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the brand coupon into the promotion-tip map under the key brand_coupon, which
     * refreshPromotionTips draws with a coupon button. The map is created lazily as a
     * LinkedHashMap, so rows keep insertion order. Putting the key again replaces the tip but
     * keeps its first position.
     */
    final void addBrandCouponTip() {
        if (itemDetail.mCouponBrand != null) {
            PromotionTip tip = new PromotionTip();
            tip.coupon_id = itemDetail.mCouponBrand.couponId;
            tip.message = itemDetail.mCouponBrand.message;
            tip.icon = itemDetail.mCouponBrand.icon;
            if (itemDetail.mizhePromotionTips == null) {
                itemDetail.mizhePromotionTips = new LinkedHashMap<String, PromotionTip>();
            }
            itemDetail.mizhePromotionTips.put("brand_coupon", tip);
        }
    }

    /**
     * Feeds the product images to the pager, then picks an indicator from the thumbnail count.
     * More than six thumbnails use the text counter starting at 1/N, so 8 images show 1/8. One to
     * six use the dot indicator, and none hides both.
     */
    final void refreshProductImages() {
        imageAdapter.setImageUrls(itemDetail.getProductImgs());
        imageAdapter.notifyDataSetChanged();
        if (itemDetail.getThumbnails() != null && itemDetail.getThumbnails().size() > 0) {
            if (itemDetail.getThumbnails().size() > 6) {
                pageIndicator.setVisibility(View.GONE);
                indicatorNumView.setVisibility(View.VISIBLE);
                indicatorNumView.setText(String.format("%d/%d", 1, itemDetail.getThumbnails().size()));
                // With the text counter, a page listener takes over from the dot indicator, since
                // the dots are never bound to the pager in this branch.
                productViewPager.setOnPageChangeListener(new ImagePageChangeListener(this));
            } else {
                indicatorNumView.setVisibility(View.GONE);
                pageIndicator.setVisibility(View.VISIBLE);
                pageIndicator.setViewPager(productViewPager);
            }
        } else {
            pageIndicator.setVisibility(View.GONE);
            indicatorNumView.setVisibility(View.GONE);
        }
        List<ItemDetail.Thumbnail> thumbnails = itemDetail.getThumbnails();
        // Jumps to the first thumbnail whose vid matches the requested spec and keeps its URL for
        // the add-to-cart image. The loop stops at the first match.
        for (int i = 0; thumbnails != null && i < thumbnails.size(); i++) {
            ItemDetail.Thumbnail thumbnail = thumbnails.get(i);
            if (thumbnail.vid == vid) {
                thumbnailUrl = thumbnail.url;
                productViewPager.setCurrentItem(i, true);
                break;
            }
        }
        // Falls back to the first thumbnail when the thumbnail list has one.
        if (TextUtils.isEmpty(thumbnailUrl) && thumbnails != null && !thumbnails.isEmpty()) {
            thumbnailUrl = itemDetail.getThumbnails().get(0).url;
        }
    }

    /**
     * Sends the event with an empty parameter map; static because it reads no activity state.
     */
    static void trackPintuanMoreClick() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        AnalyseTracker.getInstance().trackEvent(null, "拼团商详页_更多_点击", map);
    }

    static void trackPintuanPictureClick() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        AnalyseTracker.getInstance().trackEvent(null, "拼团商详页_图文详情_点击", map);
    }

    /**
     * All setup happens only when initParamsFromAdsUri returns true; otherwise no layout is set
     * and no request is sent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 处理url参数，设置productInfo
        if (initParamsFromAdsUri()) {
            useToolBarHelper(false);
            setContentView(R.layout.activity_product_detail);
            itemDetail = null;
            collectionUtils = new CollectionRequester(this);
            MobclickAgent.onEvent(MizheApplication.getApp(), "kProductOpenedClicks");
            Intent intent = getIntent();
            // The product_info extra is dereferenced directly, so it must be present, whether it
            // came from the launch intent or from handleAdsUriData.
            productInfo = intent.getParcelableExtra("product_info");
            productId = productInfo.mIId;
            itemId = productId;// itemId 只是统计字段
            fromPointExchange = productInfo.isFromPointExchange;
            // An id of 0 shows an error toast, and the optional launch fields keep their defaults.
            if (productId == 0) {
                ToastUtils.showToast("获取商品详情失败，请重试", Toast.LENGTH_SHORT);
            } else {
                vid = productInfo.mVid;
                fromBrand = productInfo.fromBrand;
                fromPassMart = productInfo.isFromPassMartActivity;
                eventType = productInfo.mEventType;
                showBt = productInfo.mShowBt;
                pinTuanUrlParams = productInfo.mPinTuanUrlParams;
                if (productInfo.isFromBeginTip) {
                    MobclickAgent.onEvent(MizheApplication.getApp(), "kFavorNotifyClick", "tuan");
                }

                // Progress and sold count are read only when the page was opened from the tuan
                // list. They reach the price area through bindDetailModel.
                fromTuanList = intent.getBooleanExtra("from_tuanlist", false);
                if (fromTuanList) {
                    tuanProgress = intent.getIntExtra("progress_from_tuanlist", 0);
                    tuanSoldNum = intent.getIntExtra("soldnum_from_tuanlist", 0);
                }
                joinNumFromHome = intent.getIntExtra("join_num_from_home", 0);
            }
            hideTopLayout = findViewById(R.id.ll_hide_top);

            backButton = (ImageView) findViewById(R.id.iv_back_btn);
            backButton.setOnClickListener(new BackClickListener(this));

            titleView = (TextView) findViewById(R.id.tv_product_detail_title);
            titleWithTimeLayout = (LinearLayout) findViewById(R.id.ll_title_with_time);
            subtitleView = (TextView) findViewById(R.id.tv_product_detail_subtitle);
            titleTimeView = (TextView) findViewById(R.id.tv_title_time);
            titleWithTimeLayout.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);

            moreButton = (ImageView) findViewById(R.id.iv_actbar_more);
            moreButton.setOnClickListener(new MoreClickListener(this));

            collectionText = (TextView) findViewById(R.id.tv_collection);
            collectionIcon = (ImageView) findViewById(R.id.img_collection);
            collectionLayout = (LinearLayout) findViewById(R.id.ll_collection);

            addCartButton = (Button) findViewById(R.id.btn_add_cart);
            payDirectButton = (Button) findViewById(R.id.btn_pay_direct);
            addCartButton.setOnClickListener(new AddCartClickListener(this));

            payDirectButton.setOnClickListener(new PayDirectClickListener(this));

            cartLayout = findViewById(R.id.fl_cart);
            cartLayout.setOnClickListener(new CartClickListener(this));
            cartCountView = (TextView) findViewById(R.id.tv_cart_count);
            cartImage = (CustomImageView) findViewById(R.id.img_cart);
            pintuanAloneLayout = (LinearLayout) findViewById(R.id.pintuan_buy_alone);
            pintuanTuanedLayout = (LinearLayout) findViewById(R.id.pintuan_buy_tuaned);
            pintuanAlonePrice = (TextView) findViewById(R.id.pintuan_buy_alone_price);
            pintuanRequireText = (TextView) findViewById(R.id.pintuan_people_require_promt);
            pintuanTuanedPrice = (TextView) findViewById(R.id.pintuan_buy_tuaned_price);
            // image viewpager
            int width = MizheUtils.getScreenWidth();
            int height = width * 9 / 10;
            // ProductOverScrollView
            scrollView = (ProductOverScrollView) findViewById(R.id.scroller);
            // Posted so it runs from the UI message queue after onCreate returns, once the scroll
            // view is attached.
            scrollView.post(new ScrollInitRunnable(this));
            pullToNextView = (TextView) findViewById(R.id.tv_pull_to_next);

            scrollView.setHintView(pullToNextView);

            scrollView.setOnPullListener(new DetailPullListener(this));

            productViewPager = (ParallaxViewPager) findViewById(R.id.product_detail_viewpager);
            pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            productViewPager.setLayoutParams(params);
            imageAdapter = new ProductImagePagerAdapter(this);
            // Starts with an empty list because getCount reads imageUrls without a null check.
            imageAdapter.setImageUrls(new ArrayList<String>());
            productViewPager.setAdapter(imageAdapter);
            indicatorNumView = (TextView) findViewById(R.id.indicator_num);
            tuwenView = (TextView) findViewById(R.id.tv_corner_tuwen);
            tuwenView.setOnClickListener(new TuwenClickListener(this));

            // Product Image ParallaxViewPager
            productViewPager.setSuggestedHeight(height);
            productViewPager.setMaxHeight(width);
            scrollView.setOnScrollStateListener(new ScrollStateListener(this));

            priceInfoContainer = (LinearLayout) findViewById(R.id.ll_price_info_container);
            // The price manager receives the join count from the home page extra. It shares
            // collectionUtils with the collect button.
            priceInfoView = new PriceDisplayManager(this, priceInfoContainer, joinNumFromHome);
            priceInfoView.setMode(fromPointExchange);
            priceInfoView.setCollectionHelper(collectionUtils);
            priceInfoView.setStateListener(new PriceStateListener(this));
            tuanbuyLayout = (LinearLayout) findViewById(R.id.ll_tuanbuy);
            tuanbuyTitleView = (TextView) findViewById(R.id.tb_title);
            tuanbuyButton = (TextView) findViewById(R.id.tv_tuanbuy);
            pintuanLayout = (LinearLayout) findViewById(R.id.ll_jump_pintuan);
            pintuanTipView = (TextView) findViewById(R.id.tv_pintuan_tip);
            passMartContainer = (LinearLayout) findViewById(R.id.ll_pass_mart_panel_container);

            // 保证/优惠
            tipMessageLayout = (LinearLayout) findViewById(R.id.ll_tip_message);
            promiseMoreIcon = (ImageView) findViewById(R.id.ic_detail_promise_more);
            promotionLayout = (LinearLayout) findViewById(R.id.ll_promotion_views);
            promiseMoreIcon.setOnClickListener(new PromiseMoreClickListener(this));
            pintuanStepContainer = (LinearLayout) findViewById(R.id.ll_pintuan_step_container);
            // Built once here; onDestroy calls its release.
            pintuanStepView = new FightRecoManager(this, pintuanStepContainer);

            // SKUS
            skuSelectLayout = (RelativeLayout) findViewById(R.id.rl_sku_select);
            skuSelectText = (TextView) findViewById(R.id.tv_sku_select);

            skuSelectLayout.setOnClickListener(new SkuSelectClickListener(this));

            ratingPanel = (LinearLayout) findViewById(R.id.ll_rating_pannel);
            ratingList = (LinearLayout) findViewById(R.id.ll_rating_list);
            ratingTagLayout = (RatingLabelLayout) findViewById(R.id.rll_product_rating_tag);
            ratingTitleView = (TextView) findViewById(R.id.tv_rating_title);

            // Saler Infos...
            salerInfoContainer = (FrameLayout) findViewById(R.id.saler_info_container);

            // Ads Banner
            adsImageView = (CustomDraweeView) findViewById(R.id.iv_detail_ads);

            emptyView = EmptyViewUtils.fitToScreen(findViewById(R.id.ev_empty));
            // 图文详情
            detailContainer = findViewById(R.id.ll_detail_container);
            detailViewPager = (ViewPager) findViewById(R.id.vg_detail);
            // A limit of 2 keeps all three detail tabs alive, since the current page plus two on
            // either side covers every page.
            detailViewPager.setOffscreenPageLimit(2);
            detailTabStrip = (PagerSlidingTabStrip) findViewById(R.id.vg_detail_indicator);

            backTopView = findViewById(R.id.img_back_top);
            backTopView.setOnClickListener(new BackTopClickListener(this));

            // Cancelable, so a long add-to-cart or trade-confirm call can be dismissed with back.
            loadingDialog = new LoadingDialog(this, "处理中...");
            loadingDialog.setCancelable(true);

            addCartImage = (CustomDraweeView) findViewById(R.id.product_addcart_image);

            orderTipView = findViewById(R.id.ll_order_tip);
            orderTipIcon = (CustomDraweeView) findViewById(R.id.iv_order_tip);
            orderTipText = (TextView) findViewById(R.id.tv_order_tip);
            // 推荐
            recommendLayout = (RelativeLayout) findViewById(R.id.rl_reccomend);
            // A semi-transparent black background. The expand and collapse animations change the
            // alpha of this drawable, and onDestroy clears its callback.
            recommendLayout.setBackgroundColor(Color.parseColor("#66000000"));
            recommendTitleLayout = (RelativeLayout) findViewById(R.id.rl_reccomend_title);
            recommendContainer = (LinearLayout) findViewById(R.id.ll_reccmend_container);
            recommendArrow = (ImageView) findViewById(R.id.iv_reccomend_arrow);
            // The arrow starts at 180 degrees, the same value expandRecommend animates to.
            recommendArrow.setRotation(180);
            recommendRecycler = (RecyclerView) findViewById(R.id.rc_reccomend);
            // Horizontal strip of recommended products; fixed size lets the RecyclerView skip
            // relayout when the adapter content changes.
            LinearLayoutManager visitRecoManager = new LinearLayoutManager(mApp);
            visitRecoManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recommendRecycler.setLayoutManager(visitRecoManager);
            recommendRecycler.setHasFixedSize(true);
            recommendAdapter = new RecommendAdapter(this);
            recommendRecycler.setAdapter(recommendAdapter);
            recommendStateView = (TextView) findViewById(R.id.tv_reccomend_state);
            recommendMoreView = (TextView) findViewById(R.id.tv_reccomend_more);

            recommendTitleLayout.setOnClickListener(new ToggleClickListener(this));
            recommendLayout.setOnTouchListener(new RecommendTouchListener(this));
            // Cancels any unfinished recommendation request, then asks for page 1 with the default
            // page size for this product.
            if (martRecomRequest != null && !martRecomRequest.isFinished) {
                martRecomRequest.finish();
                martRecomRequest = null;
            }
            martRecomRequest = new GetMartShowRecomRequest().setIid(productId).setPage(1).setDefaultPageSize();
            martRecomRequest.setRequestListener(recomListener);
            addRequestToQueue(martRecomRequest);
            // 加载详情
            loadItemDetail();
            //加载广告
            loadAdsBanner();
            // Registers for the onEventMainThread methods below; EventBus delivers those events on
            // the main thread by that naming rule.
            de.greenrobot.event.EventBus.getDefault().register(this);

            // Counted under the key product_detail; onDestroy unregisters with a matching event.
            ActivityCounter.getInstance()
                    .register(new CountInstanceEvent("product_detail", this));
        }
    }

    /**
     * Toggles the menu. A second call while it is showing dismisses it instead of stacking another
     * popup.
     */
    public final void showMorePopup() {
        if (morePopupShowing) {
            dismissMorePopup();
        } else {
            View v = getLayoutInflater().inflate(R.layout.dialog_product_more, null);
            View.OnClickListener mClickListener = new MenuClickListener(ProductDetailActivity.this);
            v.findViewById(R.id.ll_goto_message).setOnClickListener(mClickListener);
            v.findViewById(R.id.ll_goto_home).setOnClickListener(mClickListener);
            v.findViewById(R.id.ll_share_dialog).setOnClickListener(mClickListener);
            // Fixed 108x136 dp popup anchored 78 dp left of the more button and 2 px below it.
            morePopup = new PopupWindow(v, MizheUtils.dpToPx(108), MizheUtils.dpToPx(136));
            morePopup.setFocusable(false);
            morePopup.setOutsideTouchable(true);
            // A background drawable must be set for setOutsideTouchable to dismiss the popup on
            // older platform versions; an empty BitmapDrawable satisfies that.
            morePopup.setBackgroundDrawable(new BitmapDrawable());
            morePopup.showAsDropDown(moreButton, 0 - MizheUtils.dpToPx(78), 2);

            morePopupShowing = true;
        }
    }

    /**
     * Builds ProductInfo from the link's query parameters: iid for the product, optional sid for
     * the spec and optional point_exchange. Missing or unparsable numbers become 0. The result is
     * stored under the same product_info extra that onCreate reads.
     */
    @Override
    protected boolean handleAdsUriData(Uri uri) {
        ProductInfo productInfo = new ProductInfo();
        productInfo.mIId = NumberParser.parseInt(uri.getQueryParameter("iid"), 0);
        if (!TextUtils.isEmpty(uri.getQueryParameter("sid"))) {
            productInfo.mVid = NumberParser.parseInt(uri.getQueryParameter("sid"), 0);
        }
        if (!TextUtils.isEmpty(uri.getQueryParameter("point_exchange"))) {
            productInfo.isFromPointExchange = NumberParser.parseInt(uri.getQueryParameter("point_exchange"), 0);
        }
        this.getIntent().putExtra("product_info", productInfo);
        return true;
    }

    /**
     * 加载商品详情
     */
    final void loadItemDetail() {
        // Pintuan URL parameters from the launch info are forwarded when present. The empty view
        // enters its loading state right after the request is queued.
        itemDetailRequest = new GetItemDetailRequest().setId(productId);
        if (!TextUtils.isEmpty(pinTuanUrlParams)) {
            itemDetailRequest.setUrlParams(pinTuanUrlParams);
        }
        itemDetailRequest.setRequestListener(itemDetailListener);
        addRequestToQueue(itemDetailRequest);
        emptyView.showLoading();
    }

    /**
     * Resets the flag even when the popup was already gone, so the next showMorePopup always opens
     * a fresh one.
     */
    final void dismissMorePopup() {
        if (morePopup != null && morePopup.isShowing()) {
            morePopup.dismiss();
            morePopup = null;
        }
        morePopupShowing = false;
    }

    /**
     * Wires the collect button and reflects the stored collection state. It then binds the price
     * area and shows the unselected price range; the empty selection makes every stock count.
     */
    protected final void refreshCollectState() {
        collectionLayout.setOnClickListener(new FavorClickListener(this));
        if (CollectionPrefs.containsMibeiProduct(this, itemDetail.mId)) {
            collectState = HAS_COLLECT;
            collectionIcon.setImageResource(R.mipmap.ic_collect_press);
            collectionText.setText("已收藏");
        } else {
            collectionIcon.setImageResource(R.mipmap.ic_collect);
            collectionText.setText("收藏");
        }
        bindDetailModel();
        refreshPrice(new ArrayList<SKU.Value>());
    }

    /**
     * Reuses one holder across refreshes. The tuan-list flag, progress and sold count from the
     * launch intent travel in its isSelected, index and size fields.
     */
    final void bindDetailModel() {
        if (detailModel == null) {
            detailModel = new ItemDetailHolder();
        }
        detailModel.itemDetail = itemDetail;
        detailModel.isSelected = fromTuanList;
        detailModel.index = tuanProgress;
        detailModel.size = tuanSoldNum;
        priceInfoView.bindProduct(detailModel);
    }

    private void refreshPrice(List<SKU.Value> currentSelect) {
        // Returns early when the detail or its SKU data is missing.
        if (itemDetail == null || itemDetail.mSKU == null) {
            return;
        }
        List<SKU.Stock> stocks = itemDetail.mSKU.getStocks(currentSelect);
        // Scans every stock that matches the selection for the lowest and highest sale price, the
        // highest original price and the lowest group price. The MAX_VALUE and 0 seeds are
        // replaced by the first stock. Example: prices 9900 and 12900 with originals up to 19900
        // give min 9900, max 12900 and maxOrigPrice 19900.
        int pintuanActivityPrice = Integer.MAX_VALUE;
        int maxOrigPrice = 0;
        int minPrice = Integer.MAX_VALUE;
        int maxPrice = 0;
        for (SKU.Stock s : stocks) {
            if (maxPrice < s.mPrice) {
                maxPrice = s.mPrice;
            }
            if (minPrice > s.mPrice) {
                minPrice = s.mPrice;
            }
            if (maxOrigPrice < s.mPriceOrig) {
                maxOrigPrice = s.mPriceOrig;
            }
            pintuanActivityPrice = pintuanActivityPrice > s.mPintuanPrice ? s.mPintuanPrice : pintuanActivityPrice;
        }
        // A promotion price on the first matching stock takes priority over every other bottom
        // price.
        if (stocks.get(0).promotion_price > 0) {
            setPriceText(stocks.get(0).promotion_price);
        } else if (itemDetail.isPinTuan()) {
            int alonePrice;
            if (selectedStock != null && selectedStock.promotion_price != 0) {
                pintuanActivityPrice = selectedStock.promotion_price;
                alonePrice = selectedStock.mPrice;
            } else if (selectedStock != null) {
                pintuanActivityPrice = selectedStock.mPintuanPrice;
                alonePrice = selectedStock.mPrice;
            } else {
                alonePrice = minPrice;
            }
            setBottomPriceText(MizheUtils.formatNumber(pintuanActivityPrice, 100));
            pintuanAlonePrice.setText(formatYuanPrice(alonePrice));
            pintuanAlonePrice.setVisibility(View.VISIBLE);
            pintuanTuanedPrice.setText(formatYuanPrice(pintuanActivityPrice));
        } else {
            // Ordinary item: the lowest price is shown until a full selection fixes one stock. In
            // point-exchange mode the bottom price is left untouched.
            int price = minPrice;
            if (selectedStock != null) {
                price = selectedStock.mPrice;
            }
            if (fromPointExchange != 1) {
                setBottomPriceText(formatDecimalPrice(MizheUtils.formatNumber(price, 100)));
            }
        }
        if (priceInfoView != null && priceInfoView.secondaryPriceView != null) {
            // The secondary price always shows the highest original price among the matching
            // stocks.
            priceInfoView.secondaryPriceView.setText("￥" + MizheUtils.formatNumber(maxOrigPrice, 100));
        }
        if (priceInfoView != null && priceInfoView.saleStatusView != null) {
            // When prices vary, the discount is recomputed from itemDetail.mPrice against
            // maxOrigPrice; 5000 * 100 / 20000 gives 25, which goes to formatFixed with 10 and 1.
            // With a single price or no original price, the server's mDiscount is used.
            if (maxOrigPrice != 0 && maxPrice != minPrice) {
                priceInfoView.saleStatusView
                        .setText(MizheUtils.formatFixed(itemDetail.mPrice * 100 / maxOrigPrice, 10, 1) + "折");
            } else {
                priceInfoView.saleStatusView.setText(MizheUtils.formatFixed(itemDetail.mDiscount, 10, 1) + "折");
            }
        }
        // Applied last so the zero-price text overrides the group price written above.
        if (itemDetail.isPinTuan()) {
            if (freeTuanFlag) {
                pintuanTuanedPrice.setTextSize(16);
                pintuanTuanedPrice.setText("0元开团");
            }
        }
    }

    /**
     * Enlarges only the integer digits to 16 dp. The span starts after the currency sign and
     * covers as many characters as price / 100 has digits, so 12990 gives 129 and a span of three
     * characters.
     */
    private static CharSequence formatYuanPrice(int price) {
        String original = "￥" + MizheUtils.formatNumber(price, 100);
        int integerLength = String.valueOf(price / 100).length();
        SpannableStringBuilder sb = new SpannableStringBuilder(original);
        sb.setSpan(new AbsoluteSizeSpan(MizheUtils.dpToPx(16)), "￥".length(), ("￥".length() + integerLength), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    /**
     * Formats a price in hundredths and shows it as the bottom price, with the decimal part
     * shrunk.
     */
    void setPriceText(int price) {
        setBottomPriceText(formatDecimalPrice(MizheUtils.formatNumber(price, 100)));
    }

    /**
     * Does nothing when the price area or its primary view is missing.
     */
    private void setBottomPriceText(CharSequence text) {
        if (priceInfoView == null || priceInfoView.primaryPriceView == null) {
            return;
        }
        priceInfoView.primaryPriceView.setText(text);
    }

    /**
     * cancelCountDown always clears the field, so every call creates a new timer. Its length is
     * the seconds until endTime times 1000, so 90 seconds becomes 90000 ms with one tick per
     * second.
     */
    private void startCountDown(long endTime) {
        cancelCountDown();
        if (countDownTimer == null) {
            countDownTimer = new ProductCountDownTimer(TimeUtils.timeUntil(endTime) * 1000L);
            countDownTimer.start2();
        }
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Called on each tick. After the begin time and before the end it counts down to the end. Once
     * the end passes it swaps back to the plain title and stops the timer. Before the begin time
     * it counts down to the start.
     */
    public final void refreshCountDownTitle() {
        if (TimeUtils.elapsedSince(itemDetail.mBeginTime) > 0) {
            if (TimeUtils.elapsedSince(itemDetail.mEndTime) < 0) {// 倒计时结束时间
                titleTimeView.setText(formatCountdown(TimeUtils.timeUntil(itemDetail.mEndTime)));
            } else {
                titleWithTimeLayout.setVisibility(View.GONE);
                titleView.setVisibility(View.VISIBLE);
                titleTimeView.setText("已结束");
                cancelCountDown();
            }
        } else {// 倒计时开始时间
            titleTimeView.setText(formatCountdown(TimeUtils.timeUntil(itemDetail.mBeginTime)));
        }
    }

    /**
     * Splits seconds into days, hours, minutes and seconds, each zero-padded to two digits. The
     * day part appears only when it is non-zero. Example: 93784 gives 1 day, 2 hours, 3 minutes
     * and 4 seconds. Negative input is mirrored first.
     */
    private CharSequence formatCountdown(long seconds) {
        if (seconds < 0)
            seconds = -seconds;
        long days = seconds / (24 * 3600);
        long hours = (seconds - days * 24 * 3600) / 3600;
        long minutes = (seconds - days * 24 * 3600 - hours * 3600) / 60;
        long left = seconds - days * 24 * 3600 - hours * 3600 - minutes * 60;
        // Tracks repeats of the same seconds value. blinkCounter counts down from 9 while the
        // value stays and resets when it changes.
        if (lastSecondValue == left) {
            blinkCounter--;
            if (blinkCounter < 0) {
                blinkCounter = 0;
            }
        } else {
            lastSecondValue = left;
            blinkCounter = 9;
        }
        StringBuilder builder = new StringBuilder();
        if (days != 0) {
            builder.append(String.format("%02d", days));
            builder.append("天");
        }
        builder.append(String.format("%02d", hours));
        builder.append("时");
        builder.append(String.format("%02d", minutes));
        builder.append("分");
        builder.append(String.format("%02d", left));
        builder.append("秒");
        SpannableString spannableString = new SpannableString(builder);
        try {
            // Each unit character sits at indices 2, 5, 8 and 11 in both layouts. With days, these
            // are the day, hour, minute and second units. Without days, the string is nine
            // characters long, so the first three spans land on the hour, minute and second units
            // and the fourth is skipped.
            if (builder.length() >= 3)
                spannableString
                    .setSpan(dayUnitSpan, 2, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            if (builder.length() >= 6)
                spannableString.setSpan(hourUnitSpan, 5, 6,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            if (builder.length() >= 9)
                spannableString.setSpan(minuteUnitSpan, 8, 9,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            if (builder.length() >= 12)
                spannableString.setSpan(secondUnitSpan, 11, 12,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //当天数在1-9之间时（不含0），去除首位
            if (days > 0 && days < 10 && spannableString.length() > 1) {
                // subSequence keeps the unit spans, shifted one place left with the dropped
                // leading zero.
                return spannableString.subSequence(1, spannableString.length());
            }
        }

        return spannableString;
    }

    /**
     * Returns strings without a decimal point unchanged. Otherwise everything from the point to
     * the end gets an absolute size in dip: 22 for the tuan event type, 15 for others. For example
     * ".90" in "129.90" is resized.
     */
    private CharSequence formatDecimalPrice(String formatNumber) {
        if (formatNumber == null || !formatNumber.contains("."))
            return formatNumber;

        SpannableString spannable = new SpannableString(formatNumber);
        if (TextUtils.equals(eventType, "tuan"))
            spannable.setSpan(
                    new AbsoluteSizeSpan(22, true),
                    formatNumber.indexOf("."), formatNumber.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        else
            spannable.setSpan(
                    new AbsoluteSizeSpan(15, true),
                    formatNumber.indexOf("."), formatNumber.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;
    }

    /**
     * Rebuilds the guarantee labels from scratch on each call and hides the row when the list is
     * empty or missing.
     */
    public final void refreshPromotionTips() {
        if (itemDetail.mPlatformPromises != null && itemDetail.mPlatformPromises.size() > 0) {
            tipMessageLayout.setVisibility(View.VISIBLE);
            tipMessageLayout.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(this);
            List<ItemDetail.PlatformPromise> promises = itemDetail.mPlatformPromises;
            int count = promises.size();
            for (int i = 0; i < count; i++) {
                ItemDetail.PlatformPromise promise = promises.get(i);
                View labelView = inflater.inflate(R.layout.pdtdetail_guarantee_label_v2, tipMessageLayout, false);
                TextView tv = (TextView) labelView.findViewById(R.id.tv_guarantee);
                tv.setText(promise.text);
                tipMessageLayout.addView(labelView);
            }
            tipMessageLayout.setOnClickListener(new PromiseClickListener(this));
        } else {
            tipMessageLayout.setVisibility(View.GONE);
        }

        // Promotion rows appear only outside point-exchange mode and only when the tip map has
        // entries. Rows follow the map's iteration order.
        if (itemDetail.mizhePromotionTips != null && !itemDetail.mizhePromotionTips.isEmpty() && fromPointExchange != 1) {
            promotionLayout.setVisibility(View.VISIBLE);

            Set<Entry<String, PromotionTip>> set = itemDetail.mizhePromotionTips.entrySet();
            for (Iterator<Entry<String, PromotionTip>> iterator = set.iterator(); iterator.hasNext(); ) {
                Entry<String, PromotionTip> entry = iterator.next();
                View promotionItem;
                CustomDraweeView image;
                TextView text;
                TextView getCouponButton;
                ImageView arrow;
                PromotionTip promo = entry.getValue();
                String content = promo.message;
                String image_url = promo.icon;
                String rule_url = promo.rule_url;
                String rule_message = promo.short_message;

                promotionItem = getLayoutInflater().inflate(R.layout.item_product_detail_promotion, null);

                image = (CustomDraweeView) promotionItem.findViewById(R.id.item_img);
                text = (TextView) promotionItem.findViewById(R.id.item_title);
                getCouponButton = (TextView) promotionItem.findViewById(R.id.item_get_coupon_btn);
                arrow = (ImageView) promotionItem.findViewById(R.id.item_arrow);

                FrescoHelper.loadSmallImage(image_url, image);
                text.setText(content);

                // The brand coupon row gets a claim button and arrow. When the coupon is already
                // cached for this event, both are hidden and the cached coupon's title replaces
                // the message.
                if (TextUtils.equals("brand_coupon", entry.getKey())) {
                    getCouponButton.setVisibility(View.VISIBLE);
                    arrow.setVisibility(View.VISIBLE);
                    if (CouponCache.hasCoupon(itemDetail.mEId)) {
                        getCouponButton.setVisibility(View.GONE);
                        arrow.setVisibility(View.GONE);
                        Coupon coupon = CouponCache.getCoupon(itemDetail.mEId);
                        if (coupon != null) {
                            couponBrand = coupon.convertCouponBrand(1);
                            text.setText(couponBrand.title);
                            // A used coupon skips the rest of the loop body, so its row is never
                            // added.
                            if (coupon.isBrandCouponUsed) {
                                continue;
                            }
                            // The row is remembered before the check request is queued; any
                            // earlier check request is finished first so only one is active.
                            couponView = promotionItem;
                            // 发送请求
                            if (couponCheckRequest != null) {
                                couponCheckRequest.finish();
                            }
                            couponCheckRequest = new GetBrandCouponCheckReq();
                            couponCheckRequest.setMyCouponBrandId(couponBrand.my_coupon_brand_id)
                                    .setRequestListener(couponCheckListener);
                            addRequestToQueue(couponCheckRequest);
                        }
                    }
                    // Saved so the IndexHolder event handler can hide them later.
                    couponButton = getCouponButton;
                    couponArrow = arrow;
                    couponButton.setOnClickListener(new CouponClickListener(this));
                }
                // A rule URL makes the whole row clickable and shows the arrow, whatever the key.
                if (!TextUtils.isEmpty(rule_url)) {
                    arrow.setVisibility(View.VISIBLE);
                    promotionItem.setOnClickListener(new FullCutClickListener(this, rule_url, rule_message));
                }

                promotionLayout.addView(promotionItem);
            }
        } else {
            promotionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Appends one tip row to promotionLayout and shows the section. The icon is hidden when the
     * tip has no image URL. The middle divider is recomputed at the end because this section may
     * have just become visible.
     */
    public final void addPromotionTip(PromotionTip promo) {
        View promotionItem;
        CustomDraweeView image;
        TextView text;
        ImageView arrow;
        promotionLayout.setVisibility(View.VISIBLE);

        String content = promo.message;
        String image_url = promo.icon;
        String rule_url = promo.rule_url;
        String rule_message = promo.short_message;

        promotionItem = getLayoutInflater().inflate(R.layout.item_product_detail_promotion, null);

        image = (CustomDraweeView) promotionItem.findViewById(R.id.item_img);
        text = (TextView) promotionItem.findViewById(R.id.item_title);
        arrow = (ImageView) promotionItem.findViewById(R.id.item_arrow);
        if (TextUtils.isEmpty(image_url)) {
            image.setVisibility(View.GONE);
        } else {
            FrescoHelper.loadSmallImage(image_url, image);
        }
        text.setText(content);
        if (!TextUtils.isEmpty(rule_url)) {
            arrow.setVisibility(View.VISIBLE);
            promotionItem.setOnClickListener(new WebViewClickListener(this, rule_url, rule_message));
        }

        promotionLayout.addView(promotionItem);
        updateDividerVisibility();
    }

    /**
     * The middle divider shows when at least one of the group-buy row, pass-mart panel or
     * promotion section is visible.
     */
    final void updateDividerVisibility() {
        findViewById(R.id.divider_middle).setVisibility(
                tuanbuyLayout.getVisibility() == View.VISIBLE
                        || passMartContainer.getVisibility() == View.VISIBLE
                        || promotionLayout.getVisibility() == View.VISIBLE ? View.VISIBLE
                        : View.GONE);
    }

    /**
     * SKU 相关操作
     */
    protected final void checkSkuStock() {
        // Point-exchange pages always load SKU data. Other pages load it only while the sale is
        // running and the stock with no selection is above 0.
        if (fromPointExchange == 1
                || (TimeUtils.elapsedSince(0) > itemDetail.mBeginTime && TimeUtils.elapsedSince(0) < itemDetail.mEndTime && itemDetail.mSKU
                .getStock(new ArrayList<SKU.Value>()) > 0)) {
            loadSku();
        }
    }

    /**
     * 加载SKU
     */
    final void loadSku() {
        // Skips the call while an earlier SKU request is still running.
        if (skuRequest == null || skuRequest.isFinished) {
            skuRequest = new GetItemSKURequest().setId(productId);
            skuRequest.setRequestListener(skuListener);
            addRequestToQueue(skuRequest);
        }
    }

    /**
     * A stock is fixed only when a value is chosen for every kind. With two kinds and one chosen,
     * selectedStock is null and the price shows the range of the matching stocks.
     */
    @Override
    public final void onSelectionChanged(List<SKU.Value> currentSelect) {
        if (currentSelect == null) {
            return;
        }
        if (currentSelect.size() == itemDetail.mSKU.getKinds().size()) {
            selectedStock = itemDetail.mSKU.getSingleStock(currentSelect);
        } else {
            selectedStock = null;
        }
        refreshPrice(currentSelect);
    }

    /**
     * Creates the dialog once and reuses it. When the dialog reports itself ready, the selection
     * row on the page is hidden; otherwise it is shown so the user can choose. Point-exchange
     * pages read mPointExchangeInfo, which must then be present.
     */
    protected final boolean prepareSkuPanel() {
        if (skuSelectPanel == null) {
            skuSelectPanel = new SkuDialog(this);
            skuSelectPanel.setCallback(this);
            skuSelectPanel.setSelectedValueId(vid);
            if (fromPointExchange == 1) {
                skuSelectPanel.setCoinPrice(itemDetail.mPointExchangeInfo.point_num);
            }
            skuSelectPanel.setItemDetail(itemDetail);
        }
        boolean ready = skuSelectPanel.isReady();
        if (ready) {
            skuSelectLayout.setVisibility(View.GONE);
        } else {
            skuSelectLayout.setVisibility(View.VISIBLE);
        }
        return ready;
    }

    /**
     * 已选好 SKU 时直接下单，否则弹出 SKU 面板
     *
     * @param mode 面板模式
     */
    protected final void handleSkuAction(int mode) {
        // With a ready selection, some modes act at once. Modes 0, 8 and 10 add to cart for direct
        // payment, mode 1 adds with a shipping check, and mode 12 adds for direct group payment.
        // The early return skips the dialog even when addToCart returns false.
        if (prepareSkuPanel()) {
            switch (mode) {
                case 0:
                    addToCart(false, true, false);
                    return;
                case 1:
                    addToCart(true, false, false);
                    return;
                case 8:
                    addToCart(false, true, false);
                    return;
                case 10:
                    addToCart(false, true, false);
                    return;
                case 12:
                    addToCart(false, true, true);
                    return;
                default:
                    break;
            }
        }
        // Reached when the selection is not ready or the mode has no direct action. The dialog
        // opens with the current collect state and the requested mode.
        skuSelectPanel.setRemindState(collectState);
        skuSelectPanel.setMode(mode);
        skuSelectPanel.show();
    }

    /**
     * Unlike prepareSkuPanel, this always replaces the dialog with a new one.
     */
    protected final void createSkuPanel() {
        skuSelectPanel = new SkuDialog(this);
        skuSelectPanel.setCallback(this);
        skuSelectPanel.setSelectedValueId(vid);
        if (fromPointExchange == 1) {
            skuSelectPanel.setCoinPrice(itemDetail.mPointExchangeInfo.point_num);
        }
        skuSelectPanel.setItemDetail(itemDetail);
    }

    /**
     * Creates the popup once and keeps it until onDestroy releases it.
     */
    protected final void initPintuanPopup() {
        if (pintuanPopup == null) {
            pintuanPopup = new RatingPopup(this, productId);
            pintuanPopup.setOnDismissListener(new PopupDismissListener(this));
        }
    }

    /**
     * initPintuanPopup must have run first. The popup is anchored 48 dp above the bottom of the
     * top bar.
     */
    protected final void showPintuanPopup() {
        pintuanPopup.showAsDropDown(hideTopLayout, 0, -MizheUtils.dpToPx(48));
        pintuanPopupShowing = true;
    }

    /**
     * Hides the rating panel unless both the rating list and the tag list have entries. The tab
     * title gains a count only when mRateCount is positive. 12345 becomes (1.2万), while 345 stays
     * (345).
     */
    public void onEventMainThread(RatingHolder holder) {
        List<RatingInfo> infos = holder.ratingInfos;
        List<RatingTag> tags = holder.ratingTags;
        if (ObjectUtils.isEmpty3(infos) || ObjectUtils.isEmpty3(tags)) {
            ratingPanel.setVisibility(View.GONE);
        } else {
            ratingPanel.setVisibility(View.VISIBLE);
            String ratingTitle = getResources().getString(R.string.tab_rating);
            if (itemDetail.mRateCount > 0) {
                if (itemDetail.mRateCount >= 10000) {
                    ratingTitle += String.format("(%.1f万)", itemDetail.mRateCount / 10000.0);
                } else {
                    ratingTitle += String.format("(%d)", itemDetail.mRateCount);
                }
                ratingTitleView.setText(ratingTitle);
            }
            // Tags are shown locked to two lines with no selection allowed. The whole panel opens
            // the full rating list when tapped.
            ratingTagLayout.setSelectionLocked();
            ratingTagLayout.setItems(tags);
            ratingTagLayout.limitToTwoLines();
            ratingTagLayout.showVisibleTags();
            ratingTagLayout.setListener(new RatingMoreListener(this));
            renderRatingList(infos);
            ratingPanel.setOnClickListener(new AllEvaluateClickListener(this));
        }
    }

    /**
     * Reloads the ad banner only for enabled configs of the item-detail ad type.
     */
    public void onEventMainThread(AdsConfig adsConfig) {
        if (adsConfig.enabled) {
            if (adsConfig.adsType == MizheAdsManager.AdsType.ItemDetailAds) {
                loadAdsBanner();
            }
        }
    }

    /**
     * Clears the list, then inflates at most MAX_RATING entries. The first entry hides its
     * divider, so no line shows above the top item.
     */
    private void renderRatingList(List<RatingInfo> infos) {
        ratingList.removeAllViews();
        int count = infos.size();
        for (int i = 0; i < count && i < MAX_RATING; i++) {
            RatingInfo info = infos.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.item_rating, null);
            view.setClickable(false);
            TextView user = (TextView) view.findViewById(R.id.tv_display_name);
            TextView commentTv = (TextView) view.findViewById(R.id.tv_rating);
            TextView joinTimeTv = (TextView) view.findViewById(R.id.tv_join_time);
            TextView skuTv = (TextView) view.findViewById(R.id.tv_sku_des);
            TextView timeTv = (TextView) view.findViewById(R.id.tv_create);
            View divider = view.findViewById(R.id.v_divider);
            if (i == 0) {
                divider.setVisibility(View.INVISIBLE);
            }
            RatingBar starBar = (RatingBar) view.findViewById(R.id.rb_score);
            CustomDraweeView photo = (CustomDraweeView) view.findViewById(R.id.img_user_photo);
            user.setText(info.mDisplayName);

            joinTimeTv.setText(info.join_time_desc);
            // Colours the first occurrence of the tag inside the comment, when it contains it.
            if (!TextUtils.isEmpty(info.mTag)) {
                SpannableString s = new SpannableString(info.mComment);
                int start = info.mComment.indexOf(info.mTag);
                int end = start + info.mTag.length();
                if (start >= 0) {
                    s.setSpan(new ForegroundColorSpan(MizheApplication.getApp().getResources()
                            .getColor(R.color.base_color1)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                commentTv.setText(s);
            } else {
                commentTv.setText(info.mComment);
            }
            FrescoHelper.loadImageWithSuffix(info.mPhotoUrl, photo, "160x160");
            skuTv.setText(info.mSKUDes);
            // Creation time is stored in seconds and converted to milliseconds for formatting.
            timeTv.setText(MizheUtils.formatDefaultDate(info.mCreateTime * 1000L));
            starBar.setRating(info.mStar);
            ratingList.addView(view);
        }
    }

    /**
     * Shop detail is preferred over brand detail. In the brand case jumpTarget stays empty, so
     * neither the jump button nor the card click is wired. Brand detail must exist when shop
     * detail is missing.
     */
    protected final void addSalerInfo(ItemDetail itemDetail) {
        final View v = getLayoutInflater().inflate(R.layout.saler_info_show, null);
        CustomDraweeView shopLogoIcon = (CustomDraweeView) v.findViewById(R.id.iv_shop_logo);
        TextView brandTitle = (TextView) v.findViewById(R.id.tv_brand_title);
        TextView[] rateTitle = {
            (TextView) v.findViewById(R.id.tv_rate_title1),
            (TextView) v.findViewById(R.id.tv_rate_title2),
            (TextView) v.findViewById(R.id.tv_rate_title3)};

        TextView[] rateNumTitle = {
            (TextView) v.findViewById(R.id.tv_sum_num),
            (TextView) v.findViewById(R.id.summary_num2_desc),
            (TextView) v.findViewById(R.id.tv_collect_num)};
        TextView[] rateScore = {
            (TextView) v.findViewById(R.id.rating_score_num1),
            (TextView) v.findViewById(R.id.rating_score_num2),
            (TextView) v.findViewById(R.id.rating_score_num3)};
        TextView[] rateLevel = {
            (TextView) v.findViewById(R.id.rating_score_flag1),
            (TextView) v.findViewById(R.id.rating_score_flag2),
            (TextView) v.findViewById(R.id.rating_score_flag3)};
        TextView[] rateNum = {
            (TextView) v.findViewById(R.id.summary_num1),
            (TextView) v.findViewById(R.id.summary_num2),
            (TextView) v.findViewById(R.id.summary_num3)};
        TextView gotoBrand = (TextView) v.findViewById(R.id.goto_brand);

        String jumpText;
        String jumpTarget = "";
        String title;
        String logo;

        List<ShopRate> shopRates;
        List<ShopCount> shopCounts;

        if (itemDetail.shopDetail != null) {
            jumpText = itemDetail.shopDetail.jumpText;
            jumpTarget = itemDetail.shopDetail.mzJumpTarget;
            title = itemDetail.shopDetail.shopName;
            logo = itemDetail.shopDetail.shopAvatar;
            shopRates = itemDetail.shopDetail.shopRates;
            shopCounts = itemDetail.shopDetail.shopCounts;
        } else {
            jumpText = itemDetail.brandDetail.jumpText;
            title = itemDetail.brandDetail.shopName;
            logo = itemDetail.brandDetail.shopAvatar;
            shopRates = itemDetail.brandDetail.shopRates;
            shopCounts = itemDetail.brandDetail.shopCounts;
        }
        // The recommendation drawer's more link is wired here whether or not the card itself is
        // shown.
        recommendMoreView.setOnClickListener(new MartShowClickListener(this, itemDetail));
        brandTitle.setText(title);
        FrescoHelper.loadSmallImage(logo, shopLogoIcon);

        // The card needs at least three rate entries and three count entries. Only the first three
        // of each are used. Otherwise the card stays hidden and is not added to the container.
        if (shopRates == null || shopCounts == null || shopRates.size() < 3 || shopCounts.size() < 3) {
            v.setVisibility(View.GONE);
        } else {
            v.setVisibility(View.VISIBLE);

            for (int i = 0; i < 3; i++) {
                ShopCount shopCount = shopCounts.get(i);
                // A null count skips the whole index, including its rate. A null rate leaves only
                // that index's rate views unfilled.
                if (shopCount == null) {
                    continue;
                }
                rateNumTitle[i].setText(shopCount.title);
                rateNum[i].setText(shopCount.desc);

                ShopRate shopRate = shopRates.get(i);
                if (shopRate == null) {
                    continue;
                }
                rateTitle[i].setText(shopRate.title);
                rateLevel[i].setText(shopRate.level);
                rateScore[i].setText(String.valueOf(shopRate.rate));
                // The server colour tints the score, the level text and a 1 px bordered
                // background. An unparsable colour falls back to the main text colour without the
                // border.
                try {
                    int color = Color.parseColor((shopRate.color));
                    rateScore[i].setTextColor(color);
                    GradientDrawable gd = new GradientDrawable();// 速度颜色边框
                    gd.setShape(GradientDrawable.RECTANGLE);
                    gd.setStroke(1, color);
                    gd.setCornerRadius(3);
                    rateLevel[i].setBackgroundDrawable(gd);
                    rateLevel[i].setTextColor(color);
                } catch (Exception e) {
                    rateScore[i].setTextColor(MizheApplication.getApp().getResources().getColor(R.color.text_main_33));
                    rateLevel[i].setTextColor(MizheApplication.getApp().getResources().getColor(R.color.text_main_33));
                    e.printStackTrace();
                }
            }

            if (TextUtils.isEmpty(jumpTarget) || TextUtils.isEmpty(jumpText)) {
                gotoBrand.setVisibility(View.GONE);
            } else {
                gotoBrand.setVisibility(View.VISIBLE);
                gotoBrand.setText(jumpText);
                gotoBrand.setOnClickListener(new ItemUrlClickListener(jumpTarget, this));
            }
            if (!TextUtils.isEmpty(jumpTarget)) {
                v.setOnClickListener(new TagUrlClickListener(jumpTarget, this));
            }

            salerInfoContainer.addView(v);
        }
    }

    /**
     * Finishes any unfinished confirmation and sends a new one for the given cart ids with the
     * current quantity and direct-pay flag. Group buys add pay type 8 and code "1". Point exchange
     * forces quantity "1" over cartNum.
     */
    public final void submitTradeConfirm(String cartIds) {
        if (tradeConfirmRequest != null && !tradeConfirmRequest.isFinished) {
            finishRequest(tradeConfirmRequest);
        }
        loadingDialog.show();
        tradeConfirmRequest = new TradeConfirmRequest();
        tradeConfirmRequest.setCheckShipping(true);
        tradeConfirmRequest.setRequestListener(tradeConfirmListener);
        tradeConfirmRequest.setCartIds(cartIds).setNums("" + cartNum).setPayDirect();
        if (groupBuyFlag) {
            tradeConfirmRequest.setPayDirectType(8).setGroupCode("1");
        }
        if (fromPointExchange == 1) {
            tradeConfirmRequest.setPointExchange();
            tradeConfirmRequest.setNums("1");
            analyse("KValueExchangeBuy");
        }
        addRequestToQueue(tradeConfirmRequest);
    }

    /**
     * Only the first ad is used. Its height follows the ad's own aspect ratio, falling back to 117
     * by 750 when either size is 0. A 1080 px screen with a 750 by 200 ad gives 288 px; the
     * fallback gives 168 px.
     */
    private void loadAdsBanner() {
        List<AdsMap> adsMaps = MizheAdsManager.getInstance().getAdsList(MizheAdsManager.AdsType.ItemDetailAds);
        if (adsMaps == null || adsMaps.isEmpty()) {
            adsImageView.setVisibility(View.GONE);
            return;
        }
        adsImageView.setVisibility(View.VISIBLE);

        AdsMap adsMap = adsMaps.get(0);
        int width = MizheUtils.getScreenWidth();
        int height = (adsMap.getInt("width") == 0 || adsMap.getInt("height") == 0) ? (width * 117 / 750) : (width * adsMap.getInt("height") / adsMap.getInt("width"));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        lp.setMargins(0, MizheUtils.dpToPx(9), 0, 0);
        adsImageView.setLayoutParams(lp);
        FrescoHelper.newRequestWrapper()
            .setUrl(adsMap.get("img"))
            .into(adsImageView);

        adsImageView.setOnClickListener(new AdsMapClickListener(this, adsMap));
    }

    /******************
     * 收藏相关
     ***************************************/

    protected final void toggleCollect() {
        // Stops when checkLoginOrRedirect returns true. The add or delete request does not change
        // collectState here; that happens in the CommonDataHolder event handler.
        if (ActivityNavigator.checkLoginOrRedirect((Context) this)) {
            return;
        }
        if (collectState == NOT_COLLECT) {
            collectionUtils.addCollection(productId, favorSourceId);

            trackFavor(1);
            analyse("kProductDetail_Collection");
            MobclickAgent.onEvent(MizheApplication.getApp(), "kProductDetail_Collection");
        } else {
            collectionUtils.deleteCollection("" + itemDetail.pId, productId);
            trackFavor(0);
        }
    }

    protected final void setupDetailTabs() {
        // Creates a fresh ProductPagerAdapter, so itemDetail must already be set.
        detailViewPager.setAdapter(new ProductPagerAdapter(getSupportFragmentManager()));
        detailTabStrip.pageChangeListener = pageChangeListener;
        detailTabStrip.setTypeface(null, Typeface.NORMAL);
        detailTabStrip.setViewPager(detailViewPager);
        detailTabStrip.setShouldExpand(true);
        detailTabStrip.setTextColor(getResources().getColor(R.color.text_main_33));
        // Overseas items use the overseas tag colour, except for group-buy items, which keep the
        // default orange.
        if (itemDetail.isOversea() && !itemDetail.isPinTuan()) {
            detailTabStrip.setIndicatorColor(MizheApplication.getApp().getResources().getColor(R.color.overseas_tag));
            detailTabStrip.setTabTextColorSelected(MizheApplication.getApp().getResources().getColor(R.color.overseas_tag));
        } else {
            detailTabStrip.setIndicatorColor(Color.parseColor("#ff6600"));
            detailTabStrip.setTabTextColorSelected(Color.parseColor("#ff6600"));
        }
    }

    /**
     * Resets to a single add-to-cart button, then picks one state when both sale times are set.
     * The states are checked in this order: not started, ended, sold out, then on sale. With
     * either time at 0, only the reset applies.
     */
    protected final void refreshBottomButtons() {
        payDirectButton.setVisibility(View.GONE);
        addCartButton.setVisibility(View.VISIBLE);
        pintuanAloneLayout.setVisibility(View.GONE);
        pintuanTuanedLayout.setVisibility(View.GONE);
        if (itemDetail.mBeginTime != 0L && itemDetail.mEndTime != 0L) {
            addCartButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // Before the start, point exchange shows a disabled-style label. Other pages offer
            // remind or cancel-remind depending on collectState.
            if (TimeUtils.elapsedSince(itemDetail.mBeginTime) < 0L) {
                if (fromPointExchange == 1) {
                    addCartButton.setText("即将开始");
                    addCartButton.setBackgroundResource(R.drawable.bg_product_btn_green);
                    addCartButton.setOnClickListener(new PointNotStartClickListener(this));
                } else {
                    if (collectState == NOT_COLLECT) {
                        addCartButton.setText("提醒我");
                        addCartButton.setBackgroundResource(R.drawable.bg_product_btn_green);
                    } else {
                        addCartButton.setText("取消提醒");
                        addCartButton.setBackgroundResource(R.drawable.btn_product_grey);
                    }
                    addCartButton.setOnClickListener(new RemindClickListener(this));
                }
            } else if (TimeUtils.elapsedSince(itemDetail.mEndTime) >= 0L) {
                if (fromPointExchange == 1) {
                    addCartButton.setText("已结束");
                } else {
                    addCartButton.setText(R.string.mart_closed);
                }
                addCartButton.setBackgroundResource(R.drawable.btn_radius_closed);
                addCartButton.setOnClickListener(new ClosedClickListener(this));
                // An ended or sold-out sale opens the recommendation drawer with a message and
                // lifts the back-to-top button by 44 dp so the drawer does not cover it.
                recommendLayout.setVisibility(View.VISIBLE);
                recommendStateView.setText("抢购已结束了,来瞧瞧别的吧~");
                recommendLayout.post(new ClosedRecommendRunnable(this));
                backTopView.setTranslationY(MizheUtils.dpToPx(-44));
                recommendSuppressed = true;
                refreshRecommendVisibility();
            } else if (itemDetail.mSKU != null && itemDetail.mSKU.getStock() == 0) {
                if (fromPointExchange == 1) {
                    addCartButton.setText("已抢光");
                } else {
                    addCartButton.setText(R.string.mart_empty);
                }
                addCartButton.setBackgroundResource(R.drawable.btn_radius_closed);
                addCartButton.setOnClickListener(new EmptyClickListener(this));
                recommendLayout.setVisibility(View.VISIBLE);
                recommendStateView.setText("商品已经被抢光了,来瞧瞧别的吧~");
                recommendLayout.post(new EmptyRecommendRunnable(this));
                backTopView.setTranslationY(MizheUtils.dpToPx(-44));
                recommendSuppressed = true;
                refreshRecommendVisibility();
            } else if (TimeUtils.elapsedSince(itemDetail.mEndTime) < 0L) {
                addCartButton.setBackgroundResource(R.drawable.selector_product_add_cart);
                if (fromPointExchange == 1) {
                    addCartButton.setText("立即换购");
                    addCartButton.setBackgroundResource(R.drawable.selector_product_pay_direct);
                    addCartButton.setOnClickListener(new PointExchangeClickListener(this));
                } else if (hasPayDeposit) {
                    String payText = !TextUtils.isEmpty(itemDetail.mPayText) ? itemDetail.mPayText : "立即付定金";
                    addCartButton.setBackgroundResource(R.drawable.selector_product_pay_direct);
                    addCartButton.setText(payText);
                    addCartButton.setOnClickListener(new PayDepositClickListener(this));
                } else if (itemDetail.isPinTuan()) {
                    addCartButton.setVisibility(View.GONE);
                    payDirectButton.setVisibility(View.GONE);
                    pintuanAloneLayout.setVisibility(View.VISIBLE);
                    pintuanTuanedLayout.setVisibility(View.VISIBLE);
                    pintuanRequireText.setText(String.format("%d人拼团", itemDetail.mPinTuanData.mRequireNum));
                    pintuanAloneLayout.setOnClickListener(new PintuanAloneClickListener(this));
                    pintuanTuanedLayout.setOnClickListener(new PintuanTuanedClickListener(this));
                } else {
                    addCartButton.setText(R.string.title_add_cart);
                    addCartButton.setOnClickListener(new AddCartButtonClickListener(this));
                    if (bottomButtonMode == 0) {
                        payDirectButton.setVisibility(View.VISIBLE);
                        payDirectButton.setText("立即购买");
                        payDirectButton.setOnClickListener(new BuyNowClickListener(this));
                    } else if (bottomButtonMode == 1) {
                        payDirectButton.setVisibility(View.VISIBLE);
                        payDirectButton.setText("立即购买");
                        payDirectButton.setOnClickListener(new BuyOnlyClickListener(this));
                        addCartButton.setVisibility(View.GONE);
                    } else if (bottomButtonMode == 2) {
                        payDirectButton.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * The drawer shows only while recommendSuppressed and recommendAllowed are both true.
     */
    final void refreshRecommendVisibility() {
        if (recommendSuppressed && recommendAllowed) {
            recommendLayout.setVisibility(View.VISIBLE);
        } else {
            recommendLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Dropping the support fragment state stops fragments from being restored when the activity is
     * recreated. The detail tab fragments are built again by ProductPagerAdapter.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.remove("android:support:fragments");
    }

    /**
     * Refreshes the cart badge from the message badge each time the page returns. Drawable level 1
     * marks a non-empty cart and level 0 an empty one. The product is also recorded as browsed,
     * and the recommendation manager is attached with style 2.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MessageBadge badge = BadgeManager.getInstance().getMessageBadge();
        if (badge != null) {
            if (badge.mCartNumber > 0) {
                cartCountView.setText(String.valueOf(badge.mCartNumber));
                cartCountView.setVisibility(View.VISIBLE);
                cartImage.getDrawable().setLevel(1);
            } else {
                cartCountView.setVisibility(View.GONE);
                cartImage.getDrawable().setLevel(0);
            }
        }
        BrowsedRecords.getInstance().addBrowsedProduct(productId);
        if (itemDetail != null) {
            itemDetail.isPinTuan();
        }
        FightRecomManager.getInstance();
        FightRecomManager.setStyle(2);
        FightRecomManager.getInstance().attach(this);
    }

    /**
     * Without loaded detail, the share action opens the home screen on tab 0. Server share info is
     * used when present. Otherwise a share link is built from the item id with fixed text and the
     * first thumbnail at 100x100. The base class handler runs in every case.
     */
    @Override
    public void onShareDialogClick(int platformId) {

        if (itemDetail == null) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("tab", 0);
            startActivity(intent);
            overridePendingTransition(R.anim.push_right_in, R.anim.right_out);
        } else {
            if (itemDetail.mShareInfo != null) {
                shareToPlatform(platformId, itemDetail.mShareInfo.shareDesc, itemDetail.mShareInfo.shareLink,
                        itemDetail.mShareInfo.shareIcon, itemDetail.mShareInfo.shareTitle,
                        itemDetail.mShareInfo.shareTitle, 0);
            } else {
                shareUrl = String.format("http://brand.shop.example/martshow/item/%d.html",
                        itemDetail.mId);
                String shareThumbnail = null;
                if (itemDetail.getThumbnails() != null
                        && !itemDetail.getThumbnails().isEmpty()) {
                    shareThumbnail = itemDetail.getThumbnails().get(0).url;
                }
                shareToPlatform(
                        platformId,
                        "【特卖分享】这是我在优品发现的品牌特卖，超划算，而且1折起包邮！",
                        shareUrl,
                        FrescoHelper.resolveImageUrl(shareThumbnail, "100x100"),
                        "【特卖分享】这是我在优品发现的品牌特卖，超划算，而且1折起包邮！",
                        itemDetail.mTitle, itemDetail.mId);
            }
        }
        super.onShareDialogClick(platformId);
    }

    /**
     * Sends favor 1 for a collect and 0 for an uncollect, with the event and product ids.
     */
    private void trackFavor(int favor) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page", getClass().getSimpleName());
        params.put("eid", itemDetail.mEId);
        params.put("id", productId);
        params.put("favor", favor);
        AnalyticsManager.getInstance().trackEvent("favor", params);
    }

    /**
     * Releases the popup, the price manager and the step view. Listeners are removed before the
     * animator is cancelled so its end callbacks do not run on a destroyed page. Pending handler
     * work and the countdown are dropped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pintuanPopup != null) {
            pintuanPopup.release();
            pintuanPopup = null;
        }
        if (goToCartAnimator != null) {
            goToCartAnimator.removeAllListeners();
            goToCartAnimator.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        cancelCountDown();
        if (priceInfoView != null) {
            priceInfoView.release();
        }
        if (pintuanStepView != null) {
            pintuanStepView.release();
        }
        // Clearing the background drawable's callback drops its reference back to the view.
        Drawable drawable = recommendLayout.getBackground();
        drawable.setCallback(null);//推荐背景图释放
        ActivityCounter.getInstance()
                .unregister(new CountInstanceEvent("product_detail", this));
    }

    /**
     * Pauses the recommendation manager attached in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (itemDetail != null) {
            itemDetail.isPinTuan();
        }
        FightRecomManager.getInstance().pause();
    }

    /**
     * Returns false when a login redirect happens or no full SKU selection exists. Returns true
     * when it opens the verification dialog or queues a request.
     */
    final boolean addToCart(boolean checkShipping, boolean payDirect, boolean groupBuy) {
        MobclickAgent.onEvent(this, "kAddCartClicks");
        if (ActivityNavigator.checkLoginOrRedirect((Context) this)) {
            return false;
        }
        if (selectedStock == null) {
            ToastUtils.showToast(R.string.no_selected_sku);
            return false;
        } else {
            // Inside the block window after the begin time, a code must be entered first. With
            // begin 1000 and an interval of 60, a current time of 1030 opens the dialog; 1061 goes
            // straight to the request. The dialog is built once and gets a new code each time it
            // opens.
            long currentTime = TimeUtils.elapsedSince(0);
            if (itemDetail.local_block_interval > 0
                    && currentTime > itemDetail.mBeginTime
                    && currentTime < itemDetail.mBeginTime + itemDetail.local_block_interval) {

                this.payDirectMode = payDirect;
                if (verifyDialog == null) {
                    verifyDialog = new Dialog(this, R.style.dialog_dim);
                    verifyDialog.setCancelable(false);
                    verifyDialog.setCanceledOnTouchOutside(true);
                    View v = getLayoutInflater()
                            .inflate(R.layout.dialog_verify, null);
                    verifyCodeEdit = (EditText) v.findViewById(R.id.edt_code);
                    verifyCodeImage = (CustomDraweeView) v
                            .findViewById(R.id.iv_code);
                    verifyCodeImage.setOnClickListener(verifyClickListener);
                    verifyCodeImage.setVisibility(View.VISIBLE);
                    v.findViewById(R.id.btn_submit).setOnClickListener(
                            verifyClickListener);
                    v.findViewById(R.id.btn_cancel).setOnClickListener(
                            verifyClickListener);
                    verifyDialog.setContentView(v);
                }
                if (!verifyDialog.isShowing()) {
                    verifyCodeEdit.setText("");
                    refreshVerifyCode();
                    verifyDialog.show();
                }
                return true;
            } else {
                // Any unfinished add request is finished first, so only the newest one reports
                // back.
                if (addProductRequest != null && !addProductRequest.isFinished) {
                    addProductRequest.finish();
                }
                addProductRequest = new AddProductRequest();
                // 在网络请求的时候，使用SKU ID
                addProductRequest.setSkuId(selectedStock.mId);
                // The direct-pay and group flags are stored on the activity so the response path
                // and submitTradeConfirm can read them.
                if (payDirect) {
                    addProductRequest.setPayDirect();
                    this.payDirect = true;
                } else {
                    this.payDirect = false;
                }
                if (groupBuy) {
                    addProductRequest.setPayDirectType(8);
                    groupBuyFlag = true;
                    addProductRequest.setGroupCode("1");
                } else {
                    groupBuyFlag = false;
                }
                addProductRequest.setId(productId);
                addProductRequest.setCartNum(cartNum);
                addProductRequest.setCheckShipping(checkShipping);
                addProductRequest.setRequestListener(addProductListener);
                // The retry field is filled from a shared sequence counter on each attempt.
                addProductRequest.setRetryTime(SequenceCounter.getInstance()
                        .getCount());
                addRequestToQueue(addProductRequest);
                loadingDialog.show();
                return true;
            }
        }
    }

    /**
     * Builds a four-digit code. Rounding nextDouble times 10^4 minus 0.5 gives 0 to 9999. Shorter
     * results get random digits inserted at random positions until four long; 37 becomes four
     * digits after two insertions. The code names the image loaded into the dialog, and is skipped
     * before the dialog exists.
     */
    final void refreshVerifyCode() {
        Random r = new SecureRandom();
        StringBuffer code = new StringBuffer();
        int bits = 4;
        code.append(Math.round(r.nextDouble() * Math.pow(10, bits)
                - 0.5));
        int code_len = code.length();
        if (code_len < bits) {
            for (int i = 0; i < bits - code_len; i++) {
                int index = r.nextInt(code.length() + 1);
                if (index < code.length()) {
                    code.insert(index, r.nextInt(10));
                } else {
                    code.append(r.nextInt(10));
                }
            }
        }
        verifyCode = code.toString();
        if (!TextUtils.isEmpty(verifyCode) && verifyCodeImage != null) {
            String url = String.format("http://img.cdn.example/img/app/checkcode/%s.jpg", verifyCode);
            FrescoHelper.loadSmallImage(url, verifyCodeImage);
        }
    }

    /**
     * Fades the button in over 300 ms, only when it is currently gone.
     */
    public final void showBackTop() {
        if (backTopView.getVisibility() == View.GONE) {
            AlphaAnimation aa = new AlphaAnimation(0f, 1f);
            aa.setDuration(300);
            backTopView.setVisibility(View.VISIBLE);
            backTopView.startAnimation(aa);
        }
    }

    public final void hideBackTop() {
        if (backTopView.getVisibility() == View.VISIBLE) {
            backTopView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the button, scrolls smoothly to the top, expands the scroll view, then notifies every
     * registered listener.
     */
    public final void scrollToTop() {
        backTopView.setVisibility(View.GONE);
        scrollView.smoothScrollTo(0, 0);
        scrollView.setExpanded(true);
        for (ScrollTopListener listener : scrollListeners) {
            listener.onScrollTop();
        }
    }

    public final ItemDetail getItemDetail() {
        return itemDetail;
    }

    public final int getProductId() {
        return productId;
    }

    /**
     * Stores the chosen quantity, then acts by dialog mode. Mode 0 adds with a shipping check, 1
     * adds for direct payment, and 2 adds for direct group payment. Other modes return true
     * without a request.
     */
    @Override
    public final boolean canChangeQuantity(int mode, int quantity) {
        boolean result = true;
        cartNum = quantity;
        switch (mode) {
            case 0:
                result = addToCart(true, false, false);
                break;
            case 1:
                result = addToCart(false, true, false);
                break;
            case 2:
                result = addToCart(false, true, true);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * The dialog's ready callback toggles collection, the same as tapping the collect button.
     */
    @Override
    public final void onReady() {
        toggleCollect();
    }

    /**
     * An empty URL falls back to the first thumbnail, so at least one thumbnail must exist then.
     */
    @Override
    public final void onImageChanged(String imageUrl) {
        thumbnailUrl = imageUrl;
        if (TextUtils.isEmpty(thumbnailUrl)) {
            thumbnailUrl = itemDetail.getThumbnails().get(0).url;
        }
    }

    @Override
    public final void onTipChanged(String displayText) {
        skuSelectText.setText(displayText);
    }

    /**
     * Position 1 marks a successful collect and position 2 a successful uncollect; failures change
     * nothing. Changes made before the sale begins are also tracked as remind events. The bottom
     * buttons are redrawn in every case.
     */
    public void onEventMainThread(CommonDataHolder holder) {
        if (holder.position == 1 && holder.commonData.success) {
            collectState = HAS_COLLECT;
            collectionIcon.setImageResource(R.mipmap.ic_collect_press);
            collectionText.setText("已收藏");
            if (itemDetail.mBeginTime != 0 && itemDetail.mEndTime != 0 && TimeUtils.elapsedSince(itemDetail.mBeginTime) < 0) {
                MobclickAgent.onEvent(MizheApplication.getApp(), "kLimitFavorClick");
                AnalyticsManager.getInstance().trackEvent("limit_favor_click", new ParamsBuilder().put("id", productId).getParams());
            }
        } else if (holder.position == 2 && holder.commonData.success) {
            collectState = NOT_COLLECT;
            collectionIcon.setImageResource(R.mipmap.ic_collect);
            collectionText.setText("收藏");
            if (itemDetail.mBeginTime != 0 && itemDetail.mEndTime != 0 && TimeUtils.elapsedSince(itemDetail.mBeginTime) < 0) {
                MobclickAgent.onEvent(MizheApplication.getApp(), "kLimitUnfavorClick");
                AnalyticsManager.getInstance().trackEvent("limit_unfavor_click", new ParamsBuilder().put("id", productId).getParams());
            }
        }
        refreshBottomButtons();
    }

    /**
     * Does nothing until couponButton and couponArrow have been set by refreshPromotionTips.
     */
    public void onEventMainThread(IndexHolder index) {
        // Hides the claim button and arrow when the index is anything but 1 and a coupon is now
        // cached for this event.
        if (index.index != 1 && CouponCache.hasCoupon(itemDetail.mEId) && couponButton != null) {
            couponButton.setVisibility(View.GONE);
            couponArrow.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 分发过程中抛出的异常直接吞掉
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            // Returning true reports the event as handled, so the failing event goes no further.
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        // When the flag is set but the popup is gone, the flag is cleared and the page stays; the
        // next back press leaves.
        if (pintuanPopupShowing) {
            if (pintuanPopup != null) {
                pintuanPopup.dismiss();
            } else {
                pintuanPopupShowing = false;
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Rebuilds the panel from scratch on each call. It is hidden for empty lists and in
     * point-exchange mode. Each row opens its rule with its short message.
     */
    final void refreshPassMartPanel(List<PassMartPromotion> list) {
        if (list != null && !list.isEmpty() && fromPointExchange != 1) {
            passMartContainer.setVisibility(View.VISIBLE);
            passMartContainer.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                PassMartPromotion promotion = list.get(i);
                LinearLayout panel = (LinearLayout) LayoutInflater.from(this)
                        .inflate(R.layout.item_product_detail_pass_mart_panel, null);
                LinearLayout iconLayout = (LinearLayout) panel.findViewById(R.id.ll_pass_mart);
                TextView messageView = (TextView) panel.findViewById(R.id.tv_pass_mart);
                String short_message = promotion.short_message;
                String rule_url = promotion.rule_url;
                panel.setOnClickListener(new PassMartClickListener(this, short_message, rule_url));
                messageView.setText(promotion.message);
                PromotionIconRenderer.renderPromotionIcons(iconLayout, promotion.activity_icons);
                passMartContainer.addView(panel);
            }
        } else {
            passMartContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 加载fragment
     */
    private final class ProductPagerAdapter extends FragmentPagerAdapter {

        /**
         * One web address shared by every tab, chosen once in the constructor: the group-buy
         * question page from config, an overseas page, or the default product page.
         */
        private String loadUrl;

        public ProductPagerAdapter(FragmentManager fm) {
            super(fm);
            if (itemDetail.isPinTuan()) {
                loadUrl = ConfigManager.getInstance().getPintuanQuestionUrl();
            } else if (itemDetail.isOversea()) {
                loadUrl = "http://h5.shop.example/app/oversea-diff.html";
            } else {
                loadUrl = "http://h5.shop.example/app/product.html";
            }
        }

        /**
         * Both arrays hold the same three titles, so the tab count is 3 either way.
         */
        private final int[] tabTitles = {R.string.tab_picture_detail, R.string.tab_props, R.string.tab_question};

        private final int[] pinTuanTabTitles = {R.string.tab_picture_detail, R.string.tab_props, R.string.tab_question};

        @Override
        public int getCount() {
            return itemDetail.isPinTuan() ? pinTuanTabTitles.length : tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return itemDetail.isPinTuan() ? getString(pinTuanTabTitles[position]) : getString(tabTitles[position]);
        }

        /**
         * Each tab is a ProductWebViewFragment created by class name with arguments. The arguments
         * are the tab position, the shared address and, for group-buy items, the is_pintuan flag.
         */
        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            bundle.putString("load_url", loadUrl);
            if (itemDetail.isPinTuan()) {
                bundle.putBoolean("is_pintuan", true);
            }
            return Fragment.instantiate(ProductDetailActivity.this, ProductWebViewFragment.class.getName(), bundle);
        }
    }

    /**
     * Pager over product image URLs. setImageUrls must give a non-null list before the pager asks
     * for its count.
     */
    final class ProductImagePagerAdapter extends PagerAdapter {
        private Context context;
        List<String> imageUrls;

        public ProductImagePagerAdapter(Context context) {
            this.context = context;
        }

        public final ProductImagePagerAdapter setImageUrls(List<String> urls) {
            imageUrls = urls;
            return this;
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        /**
         * Creates a full-size drawee per page and loads its image at 640 width with a large
         * placeholder. The view itself is the page key, which isViewFromObject and destroyItem
         * rely on.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            CustomDraweeView view = new CustomDraweeView(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(view);
            view.setOnClickListener(new ProductImageClickListener(this, position));
            FrescoHelper.newRequestWrapper()
                .setUrl(imageUrls.get(position))
                .setSize640Width()
                .setPlaceholderSize(ImageRequestWrapper.PlaceHolderSize.Size_Large)
                .into(view);
            return view;
        }
    }

    /**
     * Ticks once a second and redraws the title on every tick and at the finish.
     * refreshCountDownTitle decides when to stop.
     */
    private final class ProductCountDownTimer extends CountDownTimer2 {

        public ProductCountDownTimer(long millisInFuture) {
            super(millisInFuture, 1000L);
        }

        @Override
        public void onTick(long millis) {
            refreshCountDownTitle();
        }

        @Override
        public void onFinish() {
            refreshCountDownTitle();
        }
    }

    /**
     * Horizontal list of recommended products, each with image, title and price. The price is
     * stored in hundredths.
     */
    static final class RecommendAdapter extends RecyclerView.Adapter {
        Activity activity;
        private List<RecomInfo> recomList = new ArrayList<RecomInfo>();

        public RecommendAdapter(ProductDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            LayoutInflater mInflater = LayoutInflater.from(activity);
            View item = mInflater.inflate(R.layout.item_recommend_product, parent,
                    false);
            return new RecommendViewHolder(item);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            RecommendViewHolder holder = (RecommendViewHolder) viewHolder;
            RecomInfo recomInfo = recomList.get(position);
            FrescoHelper.loadImageWithSuffix(recomInfo.img, holder.imageView, "210x210");
            holder.titleView.setText(recomInfo.title);
            holder.priceView.setText(MizheUtils.formatNumber(recomInfo.price, 100));

            holder.itemView.setOnClickListener(new RecomItemClickListener(this, recomInfo));
        }

        public static final class RecommendViewHolder extends RecyclerView.ViewHolder {

            private View itemView;
            private TextView titleView;
            private TextView priceView;
            private CustomDraweeView imageView;

            private RecommendViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                titleView = (TextView) itemView.findViewById(R.id.tv_reccomend_title);
                priceView = (TextView) itemView.findViewById(R.id.tv_reccomend_price);

                imageView = (CustomDraweeView) itemView.findViewById(R.id.iv_reccomend_product);
            }
        }

        @Override
        public int getItemCount() {
            return recomList.size();
        }

        /**
         * Replaces the list without notifying the RecyclerView; the caller must trigger a refresh.
         */
        public void setRecomList(List<RecomInfo> recomList) {
            this.recomList = recomList;
        }
    }
}
