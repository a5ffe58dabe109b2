/*
 * Shows a group-buy item page: onCreate wires the views and requests the item detail, the group
 * info request fills the members area and rebuilds the bottom action buttons by group status, and
 * a countdown timer redraws the start or end clock. Network requests are kept in fields, and each
 * path starts a new one only when the previous one is null or finished, so repeated taps do not
 * queue duplicates. Buying goes from SKU selection (SkuDialog callbacks set selectedStock) to
 * buyNow, which adds the stock to the cart for direct payment; requestTradeConfirm takes it from
 * there. The collection/reminder state lives in collectState and reminderSet and is updated both
 * when group info is bound and when CommonDataHolder events arrive on the event bus. Two dialogs,
 * one for entering a group token and one for showing and sharing a group, are rebuilt on each call
 * and dismissed in onDestroy.
 */
package com.valsaro.mizhe.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minebex.common.analyse.AnalyticsManager;
import com.minebex.common.share.dialog.ShareDialog;
import com.minebex.common.share.platform.ShareHandlers;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.TuanBuyAvatarAdapter;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.data.CommonDataHolder;
import com.valsaro.mizhe.data.FlagCount;
import com.valsaro.mizhe.data.ScrollTopEvent;
import com.valsaro.mizhe.fragment.ProductWebFragment;
import com.valsaro.mizhe.model.ConfirmResult;
import com.valsaro.mizhe.model.MessageBadge;
import com.valsaro.mizhe.model.PromotionSKU;
import com.valsaro.mizhe.model.SKU;
import com.valsaro.mizhe.model.net.request.AddProductRequest;
import com.valsaro.mizhe.model.net.request.GetItemDetailRequest;
import com.valsaro.mizhe.model.net.request.GetItemPromotionRequest;
import com.valsaro.mizhe.model.net.request.GetItemSKURequest;
import com.valsaro.mizhe.model.net.request.SimpleListener;
import com.valsaro.mizhe.model.net.request.TradeConfirmRequest;
import com.valsaro.mizhe.module.collection.utils.CollectionRequester;
import com.valsaro.mizhe.module.collection.utils.CollectionPrefs;
import com.valsaro.mizhe.module.product_detail.model.ItemDetail;
import com.valsaro.mizhe.module.product_detail.sku.SkuDialog;
import com.valsaro.mizhe.module.tuanbuy.model.TuanBuyInfo;
import com.valsaro.mizhe.module.tuanbuy.model.TuanBuyShare;
import com.valsaro.mizhe.module.tuanbuy.request.TuanBuyCreateRequest;
import com.valsaro.mizhe.module.tuanbuy.request.TuanBuyInfoRequest;
import com.valsaro.mizhe.module.tuanbuy.request.TuanBuyJoinRequest;
import com.valsaro.mizhe.user.BadgeManager;
import com.valsaro.mizhe.user.UserSession;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.CountDownTimer2;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.SequenceCounter;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.utils.ToastUtils;
import com.valsaro.mizhe.views.CustomDraweeView;
import com.valsaro.mizhe.views.OverScrollableScrollView;
import com.tencent.open.utils.SystemUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Detail page of a group-buy item: countdown, group members and the bottom action buttons.
 */
@AnalyticsPage(value = "组团详情页")
public class GroupDetailActivity extends BaseSwipeBackActivity implements SkuDialog.SkuCallback {
    /**
     * Group token from the launching intent; used when opening the join dialog from an h5 source.
     */
    String token;
    /**
     * Launch source from the intent; the value "h5" makes bindTuanBuyInfo open the join or info
     * dialog automatically.
     */
    String source;
    /**
     * Rules page URL from ConfigManager; the join dialog shows its intro link only when this is
     * non-empty.
     */
    String introUrl;
    boolean fromProductDetail;
    boolean fromBaotuanIntro;
    ViewPager viewPager;

    /**
     * Set to true by bindTuanBuyInfo when the sale has not started, meaning the last bottom button
     * is the remind/cancel-remind button and must be swapped when the collection state changes.
     */
    protected boolean reminderSet;
    /**
     * 1 when the item is in the local collection prefs, 0 otherwise; it picks the reminder button
     * color and is passed to the SKU dialog.
     */
    protected int collectState = 0;
    /**
     * Second value seen on the previous formatCountdown call; -1 means none yet, so the first call
     * always resets tickCounter.
     */
    private long lastSecond = -1;
    /**
     * Sub-second digit shown after the seconds; it counts down from 9 while the second value stays
     * the same and is clamped at 0.
     */
    private long tickCounter = 9;//[0..9]
    Dialog joinDialog;
    Dialog infoDialog;

    ItemDetail itemDetail;
    TuanBuyInfo tuanBuyInfo;
    private TuanBuyShare shareInfo;

    private TextView cartCountView;
    private TextView remainTimeView;
    SpannableString remainSpannable;
    private SpannableString countdownText;
    private GroupCountdownTimer countDownTimer;
    TextView joinCountView;
    GridView usersGrid;
    TextView groupTipView;
    CustomDraweeView productImage;
    private TextView timeTipView;
    int iid;
    protected boolean mbBuyingDirect = false;
    View backTopView;
    /**
     * 0 before the sale begins, 1 while it runs, 2 after it has ended; set only by startCountdown.
     */
    private int countdownState;

    /**
     * Holds three fixed children followed by the status buttons; code that rebuilds the buttons
     * removes every child from index 3 on.
     */
    LinearLayout bottomBar;
    ImageView collectionIcon;
    TextView collectionText;
    private LinearLayout groupPriceContainer;
    private RelativeLayout originPriceContainer;

    SkuDialog skuDialog;
    String mPendingToken;
    EmptyView emptyView;
    LinearLayout collectionLayout;
    OverScrollableScrollView scroller;
    private SKU.Stock selectedStock;
    private AddProductRequest addProductRequest;
    private TradeConfirmRequest tradeConfirmRequest;
    private GetItemDetailRequest itemDetailRequest;
    GetItemPromotionRequest promotionRequest;
    GetItemSKURequest itemSkuRequest;
    TuanBuyInfoRequest tuanBuyInfoRequest;
    private CollectionRequester collectionHelper;
    TuanBuyJoinRequest tuanBuyJoinRequest;
    TuanBuyCreateRequest tuanBuyCreateRequest;

    /**
     * Shared by every status button; createBottomButton tags each button with its title before
     * attaching this listener.
     */
    View.OnClickListener bottomButtonListener = new GroupActionClickListener(this);
    private View.OnClickListener dialogClickListener = new PasswordDialogClickListener(this);

    public GroupDetailActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    void scrollToTop() {
        backTopView.setVisibility(View.GONE);
        scroller.smoothScrollTo(0, 0);
        EventBus.getDefault().post(new ScrollTopEvent(hashCode()));
    }

    /**
     * Ignored while an earlier create request is still running; the loading dialog is shown only
     * when a new request is actually queued.
     */
    void createTuanBuy(int itemId) {
        if (tuanBuyCreateRequest == null || tuanBuyCreateRequest.isFinished) {
            showLoadingDialog(R.string.processing, true);
            tuanBuyCreateRequest = new TuanBuyCreateRequest(itemId);
            tuanBuyCreateRequest.setRequestListener(new GroupDetailLoadListener(this));
            addRequestToQueue(tuanBuyCreateRequest);
        }
    }

    // fills the group info and rebuilds the bottom bar buttons according to the group status
    void bindTuanBuyInfo(TuanBuyInfo info) {
        // The tip text is set even when itemDetail is still null, but tuanBuyInfo and the buttons
        // are updated only once the item detail is known.
        groupTipView.setText(info.mTitleDetail);
        if (itemDetail != null) {
            // Falls back to 0 when the item has no group settings; the value is handed to the
            // avatar adapter.
            int minPopulation = itemDetail.item_group != null ? itemDetail.item_group.min_population : 0;
            tuanBuyInfo = info;
            // Drops the status buttons from an earlier bind so repeated calls do not stack
            // buttons; the first three children stay.
            if (bottomBar.getChildCount() > 3) {
                bottomBar.removeViews(3, bottomBar.getChildCount() - 3);
            }
            collectionLayout.setOnClickListener(new ReminderClickListener(this));
            // The collection icon and text mirror the local prefs, not the server, so they stay
            // right after a restart without a network round trip.
            if (CollectionPrefs.containsMibeiProduct(MizheApplication.getApp(), itemDetail.mId)) {
                collectState = 1;
                collectionIcon.setImageResource(R.mipmap.ic_detail_collection_red);
                collectionText.setText("已收藏");
            } else {
                collectState = 0;
                collectionIcon.setImageResource(R.mipmap.ic_detail_collection_gray);
                collectionText.setText("收藏");
            }
            // A negative elapsed time means the sale has not begun, so only the
            // remind/cancel-remind button is offered regardless of group status.
            if (TimeUtils.elapsedSince(itemDetail.mBeginTime) < 0L) {
                if (CollectionPrefs.containsMibeiProduct(MizheApplication.getApp(), itemDetail.mId)) {
                    bottomBar.addView(createBottomButton("取消提醒",
                            MizheApplication.getApp().getResources().getColor(R.color.text_main_cc)));
                } else {
                    bottomBar.addView(createBottomButton("提醒我",
                            MizheApplication.getApp().getResources().getColor(R.color.btn_sub_tuanbuy)));
                }
                reminderSet = true;
            } else if (itemDetail.mSKU != null && itemDetail.mSKU.getStock() != 0) {
                switch (info.status) {
                    // Status -2 shows the server message as a toast (if any) and a
                    // disabled-looking "overloaded, try later" button.
                    case -2:
                        if (!TextUtils.isEmpty(info.message)) {
                            ToastUtils.showToast(info.message, Toast.LENGTH_SHORT);
                        }
                        bottomBar.addView(createBottomButton("被挤爆，稍后再试",
                                MizheApplication.getApp().getResources().getColor(R.color.bg_coupon_unavalible)));
                        break;
                    // Status -1 offers "start a group" and "join with token"; from an h5 link the
                    // join dialog opens at once, but only when the login check returns false.
                    case -1:
                        bottomBar.addView(createBottomButton("我要组团",
                                MizheApplication.getApp().getResources().getColor(R.color.btn_joinTuan)));
                        bottomBar.addView(createBottomButton("输口令参团",
                                MizheApplication.getApp().getResources().getColor(R.color.btn_input_tuanbuy)));
                        // checkLoginOrRedirect returning true is treated as "login needed", so the
                        // dialog is skipped in that case.
                        if (TextUtils.equals("h5", source) && !ActivityNavigator.checkLoginOrRedirect((Context) this)) {
                            showJoinDialog(token, introUrl);
                        }
                        break;
                    // Status 0 offers only "invite people to join", and from an h5 link shows the
                    // group info dialog without a login check.
                    case 0:
                        bottomBar.addView(createBottomButton("喊人参团",
                                MizheApplication.getApp().getResources().getColor(R.color.btn_input_tuanbuy)));
                        if (TextUtils.equals("h5", source)) {
                            showInfoDialog(tuanBuyInfo);
                        }
                        break;
                    // Status 1 offers "buy now" and "keep sharing"; any other status value adds no
                    // button at all.
                    case 1:
                        bottomBar.addView(createBottomButton("立即购买",
                                MizheApplication.getApp().getResources().getColor(R.color.btn_joinTuan)));
                        bottomBar.addView(createBottomButton("继续分享",
                                MizheApplication.getApp().getResources().getColor(R.color.btn_input_tuanbuy)));
                        if (TextUtils.equals("h5", source) && !ActivityNavigator.checkLoginOrRedirect((Context) this)) {
                            showInfoDialog(tuanBuyInfo);
                        }
                        break;
                    default:
                        break;
                }
            } else {
                bottomBar.addView(createBottomButton("已抢光",
                        MizheApplication.getApp().getResources().getColor(R.color.bg_coupon_unavalible)));
            }
            // Once the sale has started, the members area shows either a join count text or the
            // avatar grid, never both.
            if (TimeUtils.elapsedSince(itemDetail.mBeginTime) >= 0L) {
                productImage.getLayoutParams();
                if (info.group_users.size() == 0) {
                    joinCountView.setVisibility(View.VISIBLE);
                    usersGrid.setVisibility(View.GONE);
                    // A count of 0 shows an invitation to start a group; otherwise, for example
                    // 12, the text reads "已有12人组团".
                    if (info.mAllUserCount == 0) {
                        joinCountView.setText("新鲜特卖，等你来组");
                    } else {
                        joinCountView.setText("已有" + info.mAllUserCount + "人组团");
                    }
                } else {
                    joinCountView.setVisibility(View.GONE);
                    usersGrid.setVisibility(View.VISIBLE);
                    usersGrid.setAdapter(new TuanBuyAvatarAdapter(this, info.group_users, minPopulation));
                }
            }
        }
    }

    // requests by token when no item id is given, otherwise by item id
    void requestTuanBuyInfo(String token, int itemId, boolean firstLoad) {
        // Only one info request runs at a time; a call while one is pending is dropped, including
        // the refresh from the timer's onFinish.
        if (tuanBuyInfoRequest == null || tuanBuyInfoRequest.isFinished) {
            // While the empty view is visible it already shows loading or error, so the extra
            // loading dialog is shown only when it is gone.
            if (emptyView.getVisibility() == View.GONE) {
                showLoadingDialog(R.string.processing, true);
            }
            // An itemId of 0 selects the token-based request; the timer passes iid with a null
            // token, so it always uses the id form.
            if (itemId == 0) {
                tuanBuyInfoRequest = new TuanBuyInfoRequest(token);
            } else {
                tuanBuyInfoRequest = new TuanBuyInfoRequest(itemId);
            }
            tuanBuyInfoRequest.setRequestListener(new GroupDetailCallback(this, firstLoad));
            addRequestToQueue(tuanBuyInfoRequest);
        }
    }

    void openJoinDialog(String token, String intro) {
        showJoinDialog(token, intro);
    }

    /**
     * The dialog is built once and keeps the item detail it got at creation; later calls reuse it.
     */
    void showSkuDialog(int buyType) {
        if (skuDialog == null) {
            skuDialog = new SkuDialog(this);
            skuDialog.setCallback(this);
            skuDialog.setItemDetail(itemDetail);
            skuDialog.setMode(0);
        }
        // When the dialog is not ready it is shown with the given mode and the current collection
        // state; when it is ready, the purchase goes straight to buyNow without showing it.
        if (!skuDialog.isReady()) {
            skuDialog.setRemindState(collectState);
            skuDialog.setMode(buyType);
            skuDialog.show();
        } else {
            buyNow();
        }
    }

    void openInfoDialog(TuanBuyInfo info) {
        showInfoDialog(info);
    }

    /**
     * A join in flight blocks further joins; the loading dialog appears only when a new request is
     * queued.
     */
    void joinTuanBuy(String token) {
        if (tuanBuyJoinRequest == null || tuanBuyJoinRequest.isFinished) {
            showLoadingDialog(R.string.processing, true);
            tuanBuyJoinRequest = new TuanBuyJoinRequest(token);
            tuanBuyJoinRequest.setRequestListener(new GroupDetailRefreshListener(this));
            addRequestToQueue(tuanBuyJoinRequest);
        }
    }

    // only while the sale is running and there is stock left
    void requestSku() {
        // Requires the current time to be inside the sale window, stock left, and no SKU request
        // in flight; otherwise nothing is sent.
        if (TimeUtils.elapsedSince(0L) > itemDetail.mBeginTime
                && TimeUtils.elapsedSince(0L) < itemDetail.mEndTime
                && itemDetail.mSKU.getStock(new ArrayList()) > 0 && (itemSkuRequest == null || itemSkuRequest.isFinished)) {
            itemSkuRequest = new GetItemSKURequest().setId(iid);
            itemSkuRequest.setRequestListener(skuListener);
            addRequestToQueue(itemSkuRequest);
        }
    }

    void showEmptyError() {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showError(new GroupDetailRetryClickListener(this));
    }

    /**
     * Promotion data is requested only for logged-in users on items flagged with a promotion, with
     * at most one request pending.
     */
    void requestPromotion() {
        if (itemDetail != null && itemDetail.has_promotion && UserSession.isLoggedIn()
                && (promotionRequest == null || promotionRequest.isFinished)) {
            promotionRequest = new GetItemPromotionRequest(iid);
            promotionRequest.setRequestListener(promotionListener);
            addRequestToQueue(promotionRequest);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_group_detail);
        // Registration is guarded because registering the same subscriber twice on EventBus
        // throws; onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ImageView backImageView = (ImageView) findViewById(R.id.iv_back);
        cartCountView = (TextView) findViewById(R.id.tv_cart_count);
        FrameLayout cartLayout = (FrameLayout) findViewById(R.id.fl_cart);
        backImageView.setOnClickListener(new GroupDetailBackClickListener(this));
        cartLayout.setOnClickListener(new CartClickListener(this));
        // Here, ViewPager has only one subpage, which is an Fragment, and holds the detail HTML page
        viewPager = (ViewPager) findViewById(R.id.vp_product_container);
        viewPager.setAdapter(new DetailPageAdapter(getSupportFragmentManager()));
        // At this point itemDetail is still null, so this call loads nothing; the HTML is loaded
        // when it runs again after the detail arrives.
        loadDetailWeb();
        timeTipView = (TextView) findViewById(R.id.tv_time_tip);
        usersGrid = (GridView) findViewById(R.id.grid_users);
        groupTipView = (TextView) findViewById(R.id.tv_group_tip);
        bottomBar = (LinearLayout) findViewById(R.id.ll_bottom_bar_container);
        collectionLayout = (LinearLayout) findViewById(R.id.ll_collection);
        collectionIcon = (ImageView) findViewById(R.id.img_collection);
        collectionText = (TextView) findViewById(R.id.tv_collection);
        joinCountView = (TextView) findViewById(R.id.tv_join_group_count);
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        // The empty view starts in its loading state and covers the page until the detail response
        // replaces it.
        emptyView.showLoading();
        scroller = (OverScrollableScrollView) findViewById(R.id.scroller);
        backTopView = findViewById(R.id.img_back_top);
        backTopView.setOnClickListener(new GroupRefreshClickListener(this));

        remainTimeView = (TextView) findViewById(R.id.tv_remain_time);
        // Posted to the scroller so the runnable runs after the first layout pass, when view sizes
        // are known.
        scroller.post(new ImageHeightRunnable(this));
        // config the page according to screen size
        groupPriceContainer = (LinearLayout) findViewById(R.id.ll_group_price_container);
        originPriceContainer = (RelativeLayout) findViewById(R.id.rl_origin_price_container);
        int screenWidth = MizheUtils.getScreenWidth();
        // The two price blocks take 384/750 and 270/750 of the screen width; on a 1080 px screen
        // that is 552 px and 388 px after integer division.
        groupPriceContainer.getLayoutParams().width = screenWidth * 384 / 750;
        originPriceContainer.getLayoutParams().width = screenWidth * 270 / 750;

        Intent intent = getIntent();
        // An iid of 0 means no item id was passed, and then no item detail request is sent here.
        iid = intent.getIntExtra("iid", 0);
        token = intent.getStringExtra("token");
        source = intent.getStringExtra("source");
        introUrl = ConfigManager.getSharedInstance().getGroupRuleUrl();
        fromProductDetail = getIntent().getBooleanExtra("fromProductDetail", false);
        fromBaotuanIntro = getIntent().getBooleanExtra("fromBaotuanIntro", false);
        //request item detail
        ItemDetailCallback mListener = new ItemDetailCallback(this);
        // The detail request is only created when an item id exists; its callback continues the
        // page setup.
        if (iid != 0) {
            itemDetailRequest = new GetItemDetailRequest().setId(iid);
            itemDetailRequest.setRequestListener(mListener);
            addRequestToQueue(itemDetailRequest);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // 更新购物车数量
        MessageBadge userBadgeUtil = BadgeManager.getInstance().getMessageBadge();
        // If there is no badge yet, the cart count view keeps its previous state.
        if (userBadgeUtil != null) {
            if (userBadgeUtil.mCartNumber > 0) {
                cartCountView.setText(String.valueOf(userBadgeUtil.mCartNumber));
                cartCountView.setVisibility(View.VISIBLE);
            } else {
                cartCountView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer keeps its ticks from touching views of a destroyed activity; the
        // dialogs are dismissed for the same reason.
        cancelCountdown();
        if (joinDialog != null && joinDialog.isShowing()) {
            joinDialog.dismiss();
        }
        if (infoDialog != null && infoDialog.isShowing()) {
            infoDialog.dismiss();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Finds the single web page fragment by the pager tag for position 0 and loads the item HTML
     * into it; does nothing until both the detail and the fragment exist.
     */
    public final void loadDetailWeb() {
        String fragmentName = MizheUtils.getFragmentTag(R.id.vp_product_container, 0L);
        ProductWebFragment fragment = (ProductWebFragment) getSupportFragmentManager().findFragmentByTag(fragmentName);
        if (itemDetail != null && fragment != null) {
            // Appends an image paragraph after the item HTML whose onclick calls the aboutMineBex
            // function of the page's show_image object.
            fragment.loadDetailHtml(itemDetail.mDetail + "<p style='margin-bottom:10px'>" + "<img src='file:///android_asset/img_detail_ensure.png' id = 'my' onclick = 'show_image.aboutMineBex()'/></p>");
        }
    }

    /**
     * bgColorId receives a resolved color value (callers pass getColor results) and is applied
     * directly as the background.
     */
    private ViewGroup createBottomButton(String title, int bgColorId) {
        ViewGroup v = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.bottombar_group, null);
        TextView text = (TextView) v.findViewById(R.id.tv_group_button);
        v.setBackgroundColor(bgColorId);
        text.setText(title);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Weight 1 on every button makes the status buttons share the remaining bar width equally.
        params.weight = 1;
        v.setLayoutParams(params);
        // The title doubles as the view tag, which is what the shared click listener gets from
        // each button.
        v.setTag(title);
        v.setOnClickListener(bottomButtonListener);
        return v;
    }

    //dialog for inputting tuan token
    private void showJoinDialog(String token, String intro) {
        // Any open join dialog is dismissed before a new one is built, so at most one is on
        // screen.
        if (joinDialog != null && joinDialog.isShowing()) {
            joinDialog.dismiss();
            joinDialog = null;
        }
        joinDialog = new Dialog(GroupDetailActivity.this, R.style.dialog_dim);
        LayoutInflater inf = getLayoutInflater();
        View view = inf.inflate(R.layout.dialog_join, null);
        View introTextView = view.findViewById(R.id.tv_bt_intro);
        // The intro link is hidden when there is no URL; when shown, the URL travels in the view
        // tag to the dialog click listener.
        if (TextUtils.isEmpty(intro)) {
            introTextView.setVisibility(View.GONE);
        } else {
            introTextView.setVisibility(View.VISIBLE);
            introTextView.setTag(intro);
            introTextView.setOnClickListener(dialogClickListener);
        }
        // A known token is prefilled with the cursor placed at its end.
        if (!TextUtils.isEmpty(token)) {
            ((EditText) view.findViewById(R.id.et_token)).setText(token);
            ((EditText) view.findViewById(R.id.et_token)).setSelection(token.length());
        }
        view.findViewById(R.id.b_sure).setOnClickListener(dialogClickListener);
        view.findViewById(R.id.iv_cancel).setOnClickListener(dialogClickListener);
        int screewWidth = MizheUtils.getScreenWidth();
        // The dialog content is four fifths of the screen width; on 1080 px that is 864 px.
        int contentWidth = 4 * screewWidth / 5;
        ViewGroup.LayoutParams windowParams = new ViewGroup.LayoutParams(contentWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        joinDialog.setContentView(view, windowParams);
        // Touching outside does not close it; only the cancel button or a confirm does.
        joinDialog.setCanceledOnTouchOutside(false);
        joinDialog.show();
    }

    private void showInfoDialog(TuanBuyInfo info) {
        // A null info shows nothing; otherwise any open info dialog is replaced.
        if (info != null) {
            if (infoDialog != null && infoDialog.isShowing()) {
                infoDialog.dismiss();
                infoDialog = null;
            }
            // The share data is kept in a field because onShareDialogClick reads it later when a
            // platform is tapped.
            shareInfo = info.share_info;
            infoDialog = new Dialog(this, R.style.dialog_dim);
            LayoutInflater inf = getLayoutInflater();
            View view = inf.inflate(R.layout.dialog_info, null);
            TextView tokenTV = (TextView) view.findViewById(R.id.tv_token);
            tokenTV.setText(info.token);
            // A long press on the token area is handled by a listener that holds this group info.
            view.findViewById(R.id.ll_token).setOnLongClickListener(new GroupDetailTokenLongClickListener(this, info));
            if (!TextUtils.isEmpty(info.title)) {
                TextView titleTV = (TextView) view.findViewById(R.id.title);
                titleTV.setVisibility(View.VISIBLE);
                titleTV.setText(info.title);
            }
            TextView msgTV = (TextView) view.findViewById(R.id.tv_message);
            GridView shareGrid = (GridView) view.findViewById(R.id.grid_share);
            TextView showInfo = (TextView) view.findViewById(R.id.show_info);
            final String showInfoStr = info.message;
            // The extra message line is shown only for status 1 with a non-empty message.
            if (info.status == 1 && !TextUtils.isEmpty(showInfoStr)) {
                showInfo.setVisibility(View.VISIBLE);
                showInfo.setText(showInfoStr);
                showInfo.setOnClickListener(new GroupDetailDialogOkListener(this));
            }
            String shareItem = shareInfo.share_platform;
            if (!TextUtils.isEmpty(info.promotion_tip)) {
                msgTV.setVisibility(View.VISIBLE);
                msgTV.setText(info.promotion_tip);
            }
            shareGrid.setVisibility(View.VISIBLE);
            // The highlighted share platform is WeChat timeline when supported, else QQ zone when
            // QQ is installed and passes checkMobileQQ, else the platform named in the server
            // share data.
            new ShareDialog().setupGrid(shareGrid, ShareHandlers.isWeChatTimelineSupported(getApplicationContext()) ? "weixin_timeline" :
                    (SystemUtils.getAppVersionName(GroupDetailActivity.this, "com.tencent.mobileqq") == null ? false : SystemUtils.checkMobileQQ(GroupDetailActivity.this)) ? "qq_qzone" :
                            shareItem, GroupDetailActivity.this);
            view.findViewById(R.id.iv_cancel).setOnClickListener(new GroupDetailDialogCloseListener(this));
            int screewWidth = MizheUtils.getScreenWidth();
            int contentWidth = 4 * screewWidth / 5;
            ViewGroup.LayoutParams windowParams = new ViewGroup.LayoutParams(contentWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            infoDialog.setContentView(view, windowParams);
            infoDialog.setCanceledOnTouchOutside(false);
            infoDialog.show();
        }
    }

    /**
     * Returns true only when a cart request was queued; it returns false when login is needed or
     * when no complete SKU choice has produced a stock.
     */
    final boolean buyNow() {
        boolean bNeedLogin = ActivityNavigator.checkLoginOrRedirect((Context) GroupDetailActivity.this);
        if (!bNeedLogin) {
            if (selectedStock == null) {
                ToastUtils.showToast(R.string.no_selected_sku);
                return false;
            } else {
                // Unlike the other request paths, a pending add-to-cart request is finished and
                // replaced rather than blocking the new one.
                if (addProductRequest != null && !addProductRequest.isFinished) {
                    addProductRequest.finish();
                }
                addProductRequest = new AddProductRequest();
                addProductRequest.setSkuId(selectedStock.mId);
                addProductRequest.setPayDirect();
                // Marks that the current purchase is a direct buy, set before the request is
                // queued.
                this.mbBuyingDirect = true;
                addProductRequest.setId(iid);
                addProductRequest.setCheckShipping(false);
                addProductRequest.setRequestListener(addProductListener);
                // The retry value comes from the shared SequenceCounter, so each queued request
                // carries the counter's current count.
                addProductRequest.setRetryTime(SequenceCounter.getInstance().getCount());
                addRequestToQueue(addProductRequest);
                showLoadingDialog(R.string.processing, true);
                return true;
            }
        }
        return false;
    }

    public final void requestTradeConfirm(String cartId) {
        // A pending confirm request is finished first so only the newest cart id is confirmed.
        if (tradeConfirmRequest != null && tradeConfirmRequest.isFinished == false) {
            finishRequest(tradeConfirmRequest);
        }
        showLoadingDialog(R.string.processing, true);
        tradeConfirmRequest = new TradeConfirmRequest();
        tradeConfirmRequest.setCheckShipping(true);
        tradeConfirmRequest.setRequestListener(tradeConfirmListener);
        // Confirms exactly one unit of the given cart entry for direct payment, with shipping
        // checked.
        tradeConfirmRequest.setCartIds(cartId).setNums("1").setPayDirect();
        addRequestToQueue(tradeConfirmRequest);
    }

    /**
     * Replaces the status buttons with one titled button whose color follows collectState: the sub
     * color when not collected, the muted text color when collected.
     */
    private void addBottomButton(String title) {
        if (bottomBar.getChildCount() > 3) {
            bottomBar.removeViews(3, bottomBar.getChildCount() - 3);
        }
        int color = collectState == 0 ? MizheApplication.getApp().getResources().getColor(R.color.btn_sub_tuanbuy) : MizheApplication.getApp().getResources().getColor(R.color.text_main_cc);
        bottomBar.addView(createBottomButton(title, color));
    }

    @Override
    public void onShareDialogClick(int index) {
        // Nothing is shared until showInfoDialog has stored share data; the title string is passed
        // for two parameters.
        if (shareInfo != null)
            shareToPlatform(index, shareInfo.share_content_str, shareInfo.share_url, shareInfo.share_content_img, shareInfo.share_title_str, shareInfo.share_title_str, 0);
    }

    /**
     * The collection helper is created lazily and then reused by both add and cancel.
     */
    private void ensureCollectionHelper() {
        if (collectionHelper == null) {
            collectionHelper = new CollectionRequester(this);
        }
    }

    /**
     * Logs a product_collect event with collect 0 before asking the helper to delete the
     * collection by product id and item id.
     */
    protected final void cancelCollection(String succedMessage) {
        ensureCollectionHelper();
        Map<String, Object> collectEvent = new HashMap<String, Object>();
        collectEvent.put("id", iid);
        collectEvent.put("collect", 0);
        AnalyticsManager.peekInstance().trackEvent("product_collect", collectEvent);
        collectionHelper.setCancelMessage(succedMessage);
        collectionHelper.deleteCollection(String.valueOf(itemDetail.pId), iid);
    }

    protected final void addCollection(String succedMessage) {
        ensureCollectionHelper();
        Map<String, Object> collectEvent = new HashMap<String, Object>();
        collectEvent.put("id", iid);
        collectEvent.put("collect", 1);
        AnalyticsManager.peekInstance().trackEvent("product_collect", collectEvent);
        MobclickAgent.onEvent(MizheApplication.getApp(), "kProCollection");
        // A null or empty message is passed as an empty string, so the helper always has a
        // non-null success message.
        if (!TextUtils.isEmpty(succedMessage)) {
            collectionHelper.setSuccessMessage(succedMessage);
        } else {
            collectionHelper.setSuccessMessage("");
        }
        collectionHelper.addCollection(iid, 0L);
    }

    /**
     * Works out which phase the sale is in and starts a timer counting to the next boundary; with
     * no detail, no SKU or a hidden time it only stops any timer.
     */
    public final void startCountdown() {
        if (itemDetail == null || itemDetail.mSKU == null || itemDetail.mHiddenTime) {
            cancelCountdown();
        } else {
            // elapsedSince is negative before the given time, so diff < 0 here means the sale has
            // not begun.
            long diff = TimeUtils.elapsedSince(itemDetail.mBeginTime);
            if (diff < 0) {
                countdownState = 0;
            } else {
                diff = TimeUtils.elapsedSince(itemDetail.mEndTime);
                if (diff >= 0) {
                    countdownState = 2;
                } else {
                    countdownState = 1;
                }
            }
            // For phases 0 and 1 the old timer is cancelled before a new one starts, so two timers
            // never tick at once.
            if (countdownState != 2) {
                cancelCountdown();
                if (countdownState == 0) {
                    // timeUntil is multiplied by 1000 for the timer, so it is in seconds while the
                    // timer takes milliseconds.
                    countDownTimer = new GroupCountdownTimer(1000L * TimeUtils.timeUntil(itemDetail.mBeginTime));
                } else if (countdownState == 1) {
                    countDownTimer = new GroupCountdownTimer(1000L * TimeUtils.timeUntil(itemDetail.mEndTime));
                }
                if (countDownTimer != null) {
                    countDownTimer.start2();
                }
            } else {
                // An ended sale gets no timer; the text is drawn once showing all zeros.
                updateCountdownText();
            }
        }
    }

    /**
     * invoked by updating countdown clock<br/>
     * #countdownState: [0,2], indicating "unstarted"/"normal"/"expired"
     */
    private void updateCountdownText() {
        if (countdownState == 0) {
            timeTipView.setText("距本场开始还有");
            // Both running phases format the remaining seconds and style them; phase 2 writes a
            // fixed zero string and stops the timer.
            applyCountdownStyle(formatCountdown(TimeUtils.timeUntil(itemDetail.mBeginTime)));
        } else if (countdownState == 1) {
            timeTipView.setText("距本场结束还有");
            applyCountdownStyle(formatCountdown(TimeUtils.timeUntil(itemDetail.mEndTime)));
        } else if (countdownState == 2) {
            timeTipView.setText("距本场结束还有");
            applyCountdownStyle("00时00分00秒0");
            cancelCountdown();
        }
    }

    private void applyCountdownStyle(String countdown) {
        // Only the 10-character form HH时MM分SS秒T is styled; anything else, such as the empty string
        // for non-tuan items, leaves the view unchanged.
        if (countdown.length() == 10) {
            countdownText = null;
            countdownText = new SpannableString(countdown);
            //StyleSpan bold
            countdownText.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            countdownText.setSpan(new StyleSpan(Typeface.BOLD), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            countdownText.setSpan(new StyleSpan(Typeface.BOLD), 6, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            countdownText.setSpan(new StyleSpan(Typeface.BOLD), 9, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //color the seconds and the tenths digit
            countdownText.setSpan(new ForegroundColorSpan(MizheApplication.getApp().getResources().getColor(R.color.score_level_high)), 6, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            countdownText.setSpan(new ForegroundColorSpan(MizheApplication.getApp().getResources().getColor(R.color.score_level_high)), 9, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // set font size for the seconds and the tenths digit
            countdownText.setSpan(new AbsoluteSizeSpan(MizheUtils.dpToPx(14.0F)), 6, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            countdownText.setSpan(new AbsoluteSizeSpan(MizheUtils.dpToPx(14.0F)), 9, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            remainTimeView.setText(countdownText);
        }
    }

    /**
     * Takes a duration in seconds; a negative value is flipped to positive so an overshoot still
     * shows a valid clock.
     */
    private String formatCountdown(long duration) {
        if (duration < 0) {
            duration = -duration;
        }
        // Whole days are split off and not printed, so hours stay in 0-23; for 3725 s this gives 0
        // days, 1 hour, 2 minutes, 5 seconds.
        long day = duration / (24 * 3600);
        long hour = (duration - day * 24 * 3600) / 3600;
        long minute = (duration - day * 24 * 3600 - hour * 3600) / 60;
        long second = duration - day * 24 * 3600 - hour * 3600 - minute * 60;
        // With the timer ticking about every 99 ms, roughly ten calls see the same second, so the
        // digit steps 9, 8, ... and holds at 0 until the second changes.
        if (lastSecond == second) {
            --tickCounter;
            if (tickCounter < 0) {
                tickCounter = 0;
            }
        } else {
            lastSecond = second;
            tickCounter = 9;
        }
        StringBuilder builder = new StringBuilder();
        // For "tuan" items 3725 s with a fresh second gives "01时02分05秒9"; every other event type
        // yields an empty string.
        return TextUtils.equals(itemDetail.mEventType, "tuan")
                ? builder.append(String.format("%02d", hour)).append("时")
                .append(String.format("%02d", minute)).append("分")
                .append(String.format("%02d", second)).append("秒")
                .append(String.format("%d", tickCounter)).toString()
                : builder.toString();
    }

    /**
     * Safe to call repeatedly; the field is cleared so startCountdown's null check stays accurate.
     */
    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public final void onSelectionChanged(List<SKU.Value> choices) {
        // A null list leaves the current selection unchanged.
        if (choices != null) {
            // A stock is resolved only when one value is chosen for every SKU kind; a partial
            // choice clears it, so buyNow then reports no selected SKU.
            if (choices.size() == itemDetail.mSKU.getKinds().size()) {
                selectedStock = itemDetail.mSKU.getSingleStock(choices);
            } else {
                selectedStock = null;
            }
        }
    }

    @Override
    public final void onImageChanged(String url) {
    }

    @Override
    public final boolean canChangeQuantity(int stock, int checkedCount) {
        // Returns whatever buyNow returns, so this callback also starts the purchase.
        return buyNow();
    }

    @Override
    public final void onTipChanged(String eStr) {
    }

    @Override
    public final void onReady() {
    }

    /**
     * Called on each timer tick to redraw the countdown text.
     */
    protected final void refreshCountdown() {
        updateCountdownText();
    }

    public void onEventMainThread(FlagCount event) {
        // Only events carrying this activity's hashCode are handled, the same value scrollToTop
        // posts, so other instances ignore them.
        if (event.count != hashCode()) {
            return;
        }

        // A true flag fades the back-to-top button in over 300 ms if hidden; false hides it at
        // once.
        if (event.flag) {
            if (backTopView.getVisibility() == View.GONE) {
                AlphaAnimation animation = new AlphaAnimation(0, 1.0f);
                animation.setDuration(300);
                backTopView.setVisibility(View.VISIBLE);
                backTopView.startAnimation(animation);
            }
        } else {
            if (backTopView.getVisibility() == View.VISIBLE) {
                backTopView.setVisibility(View.GONE);
            }
        }
    }

    public void onEventMainThread(CommonDataHolder holder) {
        // Position 1 with success marks the item collected and position 2 uncollected; failures
        // change nothing.
        if (holder.commonData.success && holder.position == 1) {
            collectState = 1;
            collectionIcon.setImageResource(R.mipmap.ic_detail_collection_red);
            collectionText.setText("已收藏");
            // The reminder button is swapped only when the page is in the not-started state set by
            // bindTuanBuyInfo.
            if (reminderSet) {
                addBottomButton("取消提醒");
            }
        } else if (holder.commonData.success && holder.position == 2) {
            collectState = 0;
            collectionIcon.setImageResource(R.mipmap.ic_detail_collection_gray);
            collectionText.setText("收藏");
            if (reminderSet) {
                addBottomButton("提醒我");
            }
        }
    }

    public class DetailPageAdapter extends FragmentPagerAdapter {
        public DetailPageAdapter(FragmentManager fm) {
            super(fm);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public int getCount() {
            // The pager holds one page, the web fragment with the item HTML.
            return 1;
        }

        @Override
        public Fragment getItem(int position) {
            ProductWebFragment fragment = new ProductWebFragment();
            // The fragment gets the outer scroller so its scrolling can interact with the page
            // scroll view.
            fragment.setScrollView(scroller);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }

    private final class GroupCountdownTimer extends CountDownTimer2 {
        public GroupCountdownTimer(long millisInFuture) {
            // Ticks about every 99 ms, about ten per second, which drives the sub-second digit.
            super(millisInFuture, 99L);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            refreshCountdown();
        }

        @Override
        public final void onFinish() {
            // At the end of a phase the countdown is restarted for the next phase and the group
            // info is reloaded by item id.
            startCountdown();
            requestTuanBuyInfo(null, iid, false);
        }
    }

    /**
     * These listener fields are created with the activity and reused for every request of their
     * kind.
     */
    private RequestListener addProductListener = new GroupDetailAddCartListener(this);

    private RequestListener<ConfirmResult> tradeConfirmListener = new GroupDetailConfirmListener(this);
    SimpleListener<SKU> skuListener = new GroupDetailSkuListener(this);
    SimpleListener<PromotionSKU> promotionListener = new GroupDetailPromotionListener(this);

}
