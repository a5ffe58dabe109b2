/*
 * Runs the shopping cart screen. It builds a pull-to-refresh list with a header and a footer
 * spacer. When logged in, it requests the cart on every resume and on each CartRefreshEvent;
 * otherwise it shows a login prompt. The adapter's rows are the only record of which products are
 * checked. buildCartIds turns them into comma-joined id, count and coupon strings, which the
 * promotion-notice request, the trade-confirm request and the pay screen reuse, so those fields
 * must be rebuilt before checkout. Most request kinds keep one live instance: an unfinished
 * earlier one is finished first. Answers arrive through listener objects, and the pass-mart
 * promotion panel switches between a one-line and an expanded, animated form.
 */
package com.valsaro.mizhe.module.cart.fragment;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minebex.common.analyse.AnalyticsManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.CartActivity;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.annotation.FieldAnnotation;
import com.valsaro.mizhe.event.CartRefreshEvent;
import com.valsaro.mizhe.fragment.BaseFragment;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.CartPassMartTip;
import com.valsaro.mizhe.model.CartPromotionData;
import com.valsaro.mizhe.model.CollComData;
import com.valsaro.mizhe.model.ConfirmResult;
import com.valsaro.mizhe.model.MSItem;
import com.valsaro.mizhe.model.Product;
import com.valsaro.mizhe.model.SubTotal;
import com.valsaro.mizhe.model.net.request.AddMBCollectionRequest;
import com.valsaro.mizhe.model.net.request.ClearInvalidRequest;
import com.valsaro.mizhe.model.net.request.DelProductRequest;
import com.valsaro.mizhe.model.net.request.GetCartRequest;
import com.valsaro.mizhe.model.net.request.GetCouponBrandRequest;
import com.valsaro.mizhe.model.net.request.GetPromotionNoticeRequest;
import com.valsaro.mizhe.model.net.request.TradeConfirmRequest;
import com.valsaro.mizhe.model.net.request.UpdProductRequest;
import com.valsaro.mizhe.module.brandcoupon.model.CouponBrandCommon;
import com.valsaro.mizhe.module.cart.adapter.CartAdapter;
import com.valsaro.mizhe.module.cart.model.CartItem;
import com.valsaro.mizhe.module.cart.model.CartItemList;
import com.valsaro.mizhe.module.pay.activity.PayActivity;
import com.valsaro.mizhe.user.UserSession;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.ObjectUtils;
import com.valsaro.mizhe.utils.ParamsBuilder;
import com.valsaro.mizhe.utils.PromotionIconRenderer;
import com.valsaro.mizhe.utils.SequenceCounter;
import com.valsaro.mizhe.utils.ToastUtils;
import com.valsaro.mizhe.views.CustomDraweeView;
import com.valsaro.mizhe.views.LoadingDialog;
import com.valsaro.mizhe.views.SimpleTopBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车中可以使用满减活动
 */
@AnalyticsPage(title = "购物车", enabled = true)
public class CartFragment extends BaseFragment implements HomeActivity.Refreshable {

    /**
     * Holds the pending delete request; deleteProduct ignores new deletes while this one is still
     * unfinished.
     */
    private DelProductRequest delProductRequest;
    private UpdProductRequest updProductRequest;
    ClearInvalidRequest clearInvalidRequest;
    /**
     * Comma-joined coupon ids written by buildCartIds and sent both with the trade-confirm request
     * and to the pay screen.
     */
    String couponBrandIds;
    /**
     * Promotion tips shown after primaryPassMartTips; showPassMartPanel merges the two lists with
     * the primary ones first.
     */
    List<CartPassMartTip> passMartTips;
    List<CartPassMartTip> primaryPassMartTips;
    private GetCartRequest getCartRequest;
    private TradeConfirmRequest tradeConfirmRequest;
    GetPromotionNoticeRequest promotionNoticeRequest;
    TextView failedTitleView;
    TextView failedMessageView;
    TextView changePositionView;
    TextView backCartView;
    TextView goH5View;
    LinearLayout failedPicLayout;
    ImageView cancelView;
    HorizontalScrollView failedPicScrollView;
    SimpleTopBar topBar;
    AddMBCollectionRequest addCollectionRequest;
    int collectPosition;
    Product collectProduct;
    LoadingDialog loadingDialog;
    /**
     * True between showMaxPassMart and hideMaxPassMart; toggling edit mode collapses the expanded
     * panel when this is set.
     */
    boolean isPassMartExpanded;
    View footer;
    CheckBox selectAllCheckBox;
    private LinearLayout selectAllLayout;
    TextView totalTipsView;
    TextView totalMoneyView;
    private Button gotoExchangeButton;
    TextView totalOffView;
    /** The strip shown while the last cart request failed. */
    View errorLayout;
    View promotionNoticePanel;
    TextView promotionNoticeView;
    @FieldAnnotation
    PullToRefreshListView listView;
    CartAdapter adapter;
    @FieldAnnotation
    EmptyView emptyView;
    @FieldAnnotation
    private View headerView;
    private View taobaoCartView;
    View gotoTaobaoView;
    @FieldAnnotation
    EmptyView cartEmptyView;
    RelativeLayout minPassMartPanel;
    LinearLayout minPassMartLayout;
    TextView minPassMartDiscountView;
    TextView minPassMartDescView;
    ImageView flatPassMartIcon;
    LinearLayout maxPassMartPanel;
    RelativeLayout maxPassMartContainer;
    View maxPassMartBg;
    /**
     * The edit or done action is offered, in both the options menu and the top bar, only while
     * this is above zero.
     */
    int productCount = 0;
    /** Cart totals of the last cart answer, in cents. */
    int totalPrice;
    int originPrice;
    int taxesPrice;
    int invalidCount = 0;
    /**
     * Wall-clock millis before which a pull-to-refresh sends no request; starting at 0 means the
     * first pull always loads.
     */
    long nextRefreshTime = 0;
    /**
     * Bound to the looper of the thread that builds the fragment; used to stop the pull animation
     * after onRefresh has returned.
     */
    Handler handler = new Handler();
    boolean isEditing = false;
    /**
     * Both menu ids lead to the same toggle in onOptionsItemSelected; only the label differs.
     */
    private static final int MENU_EDIT = 4;
    private static final int MENU_DONE = 5;
    /**
     * Comma-joined cart ids and counts in the same order, e.g. checked products 11 (count 1) and
     * 12 (count 3) give "11,12" and "1,3".
     */
    String cartIds;
    String nums;
    int itemCount;
    /**
     * Number of checked products counted by the last buildCartIds; goToCheckout refuses to proceed
     * when it is zero.
     */
    int checkedCount;
    int promotionCount;
    private boolean initialized = false;
    private GetCouponBrandRequest couponBrandRequest;

    public CartFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 设置HasOptionsMenu，使Fragment可以更改actionbar
        mFragmentView = inflater.inflate(R.layout.activity_cart, container, false);
        setHasOptionsMenu(true);

        topBar = (SimpleTopBar) findViewById(R.id.top_bar);
        topBar.setOnTopBarClickListener(this);
        setupTopBar(topBar);

        listView = (PullToRefreshListView) findViewById(R.id.listview);
        // The header is added to the inner ListView before setAdapter, the order older ListView
        // versions require for header views.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_cart_header, null);
        taobaoCartView = headerView.findViewById(R.id.rl_taobao_cart);
        taobaoCartView.setVisibility(View.GONE);
        promotionNoticePanel = headerView.findViewById(R.id.panel_promotion_notice);
        promotionNoticeView = (TextView) headerView.findViewById(R.id.tv_promotion_notice);
        cartEmptyView = (EmptyView) headerView.findViewById(R.id.ev_cart);
        // Empty-cart height is the screen minus the 48dp bar(s) and 190dp; on 1920px at 3x density
        // that gives 1920-288-570=1062px inside HomeActivity and 1206px elsewhere.
        int height = MizheUtils.getScreenHeight();
        int dp48 = MizheUtils.dpToPx(48);
        if (getActivity() instanceof HomeActivity) {
            cartEmptyView.getLayoutParams().height = height - dp48 * 2 - MizheUtils.dpToPx(190);
        } else {
            cartEmptyView.getLayoutParams().height = height - dp48 - MizheUtils.dpToPx(190);
        }
        cartEmptyView.showWithDefaults(R.mipmap.img_cart_none, R.string.cart_invalid_empty, -1, R.string.go_to_home,
                goHomeClickListener);

        listView.getRefreshableView().addHeaderView(headerView);
        // A blank 48dp row after the last item.
        View footerSpace = new View(getActivity());
        footerSpace.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, dp48));
        listView.getRefreshableView().addFooterView(footerSpace);
        adapter = new CartAdapter(getActivity());
        adapter.setCartFragment(this);
        listView.setAdapter(adapter);

        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        // The list swaps to emptyView when the adapter has no rows, and that view starts in its
        // loading state until the first answer arrives.
        listView.setEmptyView(emptyView);
        emptyView.showLoading();

        gotoTaobaoView = findViewById(R.id.rl_goto_taobao);
        gotoTaobaoView.setVisibility(View.GONE);
        footer = findViewById(R.id.footer);
        errorLayout = findViewById(R.id.tv_cart_error);
        totalTipsView = (TextView) findViewById(R.id.tv_total_tips);
        totalMoneyView = (TextView) findViewById(R.id.tv_total_money);
        totalOffView = (TextView) findViewById(R.id.tv_total_off);
        gotoExchangeButton = (Button) findViewById(R.id.btn_goto_exchange);
        selectAllLayout = (LinearLayout) findViewById(R.id.ll_select_all);
        selectAllCheckBox = (CheckBox) findViewById(R.id.cb_select_all);

        footer.setVisibility(View.GONE);
        minPassMartPanel = (RelativeLayout) findViewById(R.id.rl_min_pass_mart_panel);
        minPassMartLayout = (LinearLayout) findViewById(R.id.ll_min_pass_mart);
        minPassMartDescView = (TextView) findViewById(R.id.tv_min_pass_mart_desc);
        minPassMartDiscountView = (TextView) findViewById(R.id.tv_min_pass_mart_discout);
        flatPassMartIcon = (ImageView) findViewById(R.id.ic_flat_pass_mart);
        maxPassMartPanel = (LinearLayout) findViewById(R.id.ll_max_pass_mart_panel);
        maxPassMartContainer = (RelativeLayout) findViewById(R.id.rl_max_pass_mart_container);
        maxPassMartBg = findViewById(R.id.v_max_pass_mart_bg);

        taobaoCartView.setOnClickListener(taobaoCartClickListener);
        gotoTaobaoView.setOnClickListener(taobaoCartClickListener);
        gotoExchangeButton.setOnClickListener(new GoToPayClickListener(this));
        selectAllLayout.setOnClickListener(new SelectAllClickListener(this));

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulls made before nextRefreshTime only end the pull animation, through a posted
                // runnable, without sending a cart request.
                if (System.currentTimeMillis() < nextRefreshTime) {
                    handler.post(new StopRefreshRunnable(CartFragment.this));
                } else {
                    requestCart(false, false);
                }
            }
        });

        // Paired with the unregister in onDestroy; onEventMainThread is the handler EventBus finds
        // on this object.
        EventBus.getDefault().register(this);

        return mFragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the screen always refetches the cart or shows
        // the login prompt.
        refreshView();
    }

    /**
     * Rebuilds the expanded promotion list from scratch, one inflated row per tip in list order. A
     * tip with no discount shows only its description, and a tip with a discount adds that
     * discount followed by a comma. Only the first row shows the fold icon, and every row opens
     * its own tip on click.
     */
    private void showPassMartTips(List<CartPassMartTip> passMartTips) {
        maxPassMartPanel.removeAllViews();
        for (int i = 0; i < passMartTips.size(); i++) {
            RelativeLayout ll = (RelativeLayout) LayoutInflater.from(getActivity())
                    .inflate(R.layout.item_cart_pass_mart_promotion, maxPassMartPanel, false);
            TextView desc = (TextView) ll.findViewById(R.id.tv_pass_mart_desc);
            TextView discount = (TextView) ll.findViewById(R.id.tv_pass_mart_discout);
            LinearLayout iconPanel = (LinearLayout) ll.findViewById(R.id.ll_pass_mart);
            PromotionIconRenderer.renderPromotionIcons(iconPanel, passMartTips.get(i).activity_icons);
            CartPassMartTip passMartTip = passMartTips.get(i);
            if (TextUtils.isEmpty(passMartTip.discount)) {
                desc.setText(passMartTip.desc);
            } else {
                desc.setText(passMartTip.desc);
                discount.setText(passMartTip.discount + ",");
            }
            ImageView icFold = (ImageView) ll.findViewById(R.id.ic_fold_pass_mart);
            if (i == 0) {
                icFold.setVisibility(View.VISIBLE);
                icFold.setOnClickListener(new CartSecondaryActionListener(this));
            }
            ll.setOnClickListener(new PassMartTipClickListener(this, passMartTip));
            maxPassMartPanel.addView(ll, i);
        }
    }

    /**
     * Collapses the panel with three 300ms animations that run together. The one-line panel slides
     * down from above by the height difference while the big panel slides down by the same amount,
     * e.g. heights 400 and 100 move the small one from -300 to 0 and the big one from 0 to 300.
     * The container fades out, and its visibility is not changed here, only through
     * HideAnimationListener.
     */
    final void hideMaxPassMart() {
        isPassMartExpanded = false;
        minPassMartPanel.setVisibility(View.VISIBLE);
        TranslateAnimation topAnimation = new TranslateAnimation(0, 0,
                -(maxPassMartPanel.getHeight() - minPassMartPanel.getHeight()), 0);
        topAnimation.setDuration(300);
        topAnimation.setAnimationListener(new HideAnimationListener(this));
        minPassMartPanel.startAnimation(topAnimation);

        TranslateAnimation coreAnimation = new TranslateAnimation(0, 0, 0,
                maxPassMartPanel.getHeight() - minPassMartPanel.getHeight());
        coreAnimation.setDuration(300);
        maxPassMartPanel.startAnimation(coreAnimation);

        AlphaAnimation zAnimation = new AlphaAnimation(1, 0);
        zAnimation.setDuration(300);
        maxPassMartContainer.startAnimation(zAnimation);
    }

    /**
     * 展开满减面板
     */
    final void showMaxPassMart() {
        // The collapsed panel is hidden and the container shown before the big panel slides up
        // from its measured height and the background fades in over 300ms.
        isPassMartExpanded = true;
        minPassMartPanel.setVisibility(View.GONE);
        maxPassMartContainer.setVisibility(View.VISIBLE);
        TranslateAnimation coreAnimation = new TranslateAnimation(0, 0, maxPassMartPanel.getMeasuredHeight(), 0);
        coreAnimation.setDuration(300);
        maxPassMartPanel.startAnimation(coreAnimation);

        AlphaAnimation bgAnimation = new AlphaAnimation(0, 1);
        bgAnimation.setDuration(300);
        maxPassMartContainer.startAnimation(bgAnimation);
    }

    /**
     * 根据登录状态显示UI，刷新数据。1、无登录时显示登录提示 2、有登录则显示正常，实时获取最新数据
     */
    private void refreshView() {
        // A logged-in user gets pull-to-refresh and a first-load request, which sends no checked
        // ids. Logged-out users get an emptied list, a login prompt and every cart panel hidden.
        if (UserSession.isLoggedIn()) {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            requestCart(false, true);
        } else {
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
            adapter.clear();
            adapter.notifyDataSetChanged();
            emptyView.showWithDefaults(R.mipmap.img_cart_none, R.string.toast_no_login, -1, R.string.login,
                    new LoginClickListener(this));
            gotoTaobaoView.setVisibility(View.GONE);
            hidePromotionNotice();
            footer.setVisibility(View.GONE);
            minPassMartPanel.setVisibility(View.GONE);
            maxPassMartContainer.setVisibility(View.GONE);
        }
        // Done in both branches so the top bar matches the new login state and productCount.
        setupTopBar(topBar);
    }

    /**
     * Event的回调方法
     */
    public void onEventMainThread(CartRefreshEvent event) {
        // 刷新页面
        refreshView();
    }

    final void enableSubmit() {
        gotoExchangeButton.setEnabled(true);
    }

    final void disableSubmit() {
        gotoExchangeButton.setEnabled(false);
    }

    final void hidePromotionNotice() {
        promotionNoticePanel.setVisibility(View.GONE);
    }

    /**
     * An empty notice leaves the panel as it was; only hidePromotionNotice hides it.
     */
    final void showPromotionNotice(String notice) {
        if (!TextUtils.isEmpty(notice)) {
            promotionNoticePanel.setVisibility(View.VISIBLE);
            promotionNoticeView.setText(notice);
        }
    }

    // 下面满减提醒的事件回调
    RequestListener<CartPromotionData> promotionListener = new PromotionCallback(this);
    View.OnClickListener goHomeClickListener = new HomeNavigationListener(this);
    View.OnClickListener retryClickListener = new CartRetryClickListener(this);
    // 跳淘宝购物车
    private View.OnClickListener taobaoCartClickListener = new TaobaoCartClickListener(this);

    /**
     * 构造购物车的id
     */
    final boolean buildCartIds() {
        // Products are taken in adapter order, so the ids and counts built below line up with each
        // other position by position.
        List<Product> checkedProducts = getCheckedProducts();
        checkedCount = checkedProducts.size();
        List<SubTotal> checkedCoupons = new ArrayList<SubTotal>();
        for (Object itemInfo : adapter.getItems()) {
            // Only SubTotal rows whose mCouponBrandStatus equals 4 contribute their coupon id.
            if (itemInfo instanceof SubTotal && ((SubTotal) itemInfo).cartItem.mCouponBrandStatus == 4) {
                checkedCoupons.add(((SubTotal) itemInfo));
            }
        }
        boolean isChecked = false;
        String cartIds = "";
        String nums = "";
        String couponIds = "";
        // With nothing checked, all three strings are empty and false is returned; coupons are
        // then dropped even if some qualify.
        if (checkedProducts.size() == 0) {
            cartIds = nums = couponIds = "";
        } else {
            StringBuilder cartIdsBuilder = new StringBuilder();
            StringBuilder numsBuilder = new StringBuilder();
            StringBuilder couponIdsBuilder = new StringBuilder();
            for (Product itemInfo : checkedProducts) {
                cartIdsBuilder.append(itemInfo.mCartId).append(",");
                numsBuilder.append(itemInfo.mNum).append(",");
            }
            // Each id is followed by a comma and the last one is removed after the loop, so ids 7
            // and 9 give "7,9". The removal is only done when at least one coupon exists, because
            // it needs a non-empty builder.
            if (checkedCoupons.size() > 0) {
                for (SubTotal itemInfo : checkedCoupons) {
                    couponIdsBuilder.append(itemInfo.cartItem.mMyCouponBrandId).append(",");
                }
                couponIdsBuilder.deleteCharAt(couponIdsBuilder.length() - 1);
            }
            cartIdsBuilder.deleteCharAt(cartIdsBuilder.length() - 1);
            numsBuilder.deleteCharAt(numsBuilder.length() - 1);
            couponIds = couponIdsBuilder.toString();
            cartIds = cartIdsBuilder.toString();
            nums = numsBuilder.toString();
            isChecked = true;
        }
        // These fields outlive the call; goToPay reads them, so it must come after a buildCartIds
        // that reflects the current checks.
        this.cartIds = cartIds;
        couponBrandIds = couponIds;
        this.nums = nums;
        return isChecked;
    }

    /**
     * 获取满减提醒
     */
    final void requestPromotionNotice() {
        // An unfinished earlier notice request is finished so only the newest answer counts. When
        // nothing is checked, no request is sent and the notice stays as shown.
        if (promotionNoticeRequest != null && !promotionNoticeRequest.isFinished) {
            promotionNoticeRequest.finish();
        }
        if (buildCartIds()) {
            promotionNoticeRequest = new GetPromotionNoticeRequest();
            promotionNoticeRequest.setCartIds(cartIds);
            promotionNoticeRequest.setNums(nums);
            promotionNoticeRequest.setRequestListener(promotionListener);
            addRequestToQueue(promotionNoticeRequest);
        }
    }

    /**
     * 显示满减提示面板
     */
    final void showPassMartPanel() {
        // With both tip lists empty both panel forms are hidden. Otherwise the first merged tip
        // fills the one-line panel, and with more than one tip the expanded list is built and the
        // unfold icon is shown.
        if (ObjectUtils.isEmpty((Object) passMartTips) && ObjectUtils.isEmpty((Object) primaryPassMartTips)) {
            minPassMartPanel.setVisibility(View.GONE);
            maxPassMartContainer.setVisibility(View.GONE);
        } else {
            List<CartPassMartTip> tips = new ArrayList<CartPassMartTip>();
            if (!ObjectUtils.isEmpty((Object) primaryPassMartTips)) {
                tips.addAll(primaryPassMartTips);
            }
            if (!ObjectUtils.isEmpty((Object) passMartTips)) {
                tips.addAll(passMartTips);
            }
            minPassMartPanel.setVisibility(View.VISIBLE);
            CartPassMartTip tip = tips.get(0);
            String ruleUrl = tip.rule_url;
            PromotionIconRenderer.renderPromotionIcons(minPassMartLayout, tip.activity_icons);
            if (TextUtils.isEmpty(tip.discount)) {
                minPassMartDescView.setText(tip.desc);
                minPassMartDiscountView.setText("");
            } else {
                minPassMartDescView.setText(tip.desc);
                minPassMartDiscountView.setText(tip.discount + ",");
            }
            minPassMartPanel.setOnClickListener(new PassMartTipUrlClickListener(this, tip, ruleUrl));
            if (tips.size() > 1) {
                showPassMartTips(tips);
                flatPassMartIcon.setVisibility(View.VISIBLE);
                flatPassMartIcon.setOnClickListener(new CartActionClickListener(this));
                maxPassMartBg.setOnClickListener(new CartPrimaryActionListener(this));
            } else {
                flatPassMartIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 去结算购物车
     */
    public final void goToCheckout() {
        // Rebuilds ids from the current checks first. Checkout is blocked when either the count or
        // the id string is empty.
        buildCartIds();
        // cartIds为空
        if (checkedCount == 0 || TextUtils.isEmpty(cartIds)) {
            ToastUtils.showToast("您还未选择结算的商品", Toast.LENGTH_SHORT);
        } else {
            // 显示loading
            showLoadingDialog(R.string.loading, false);
            // Only one confirm request stays live; its answer goes to confirmListener, which
            // decides whether to pay or show the failure dialog.
            if (tradeConfirmRequest != null && !tradeConfirmRequest.isFinished) {
                tradeConfirmRequest.finish();
            }
            tradeConfirmRequest = new TradeConfirmRequest();
            tradeConfirmRequest.setCheckShipping(false);
            tradeConfirmRequest.setRequestListener(confirmListener);
            tradeConfirmRequest.setCartIds(cartIds).setNums(nums).setCouponIds(couponBrandIds);
            addRequestToQueue(tradeConfirmRequest);

            AnalyticsManager.peekInstance().trackEventInstant("pre_treat", new ParamsBuilder()
                    .put("page", CartFragment.class.getSimpleName())
                    .put("cartId", cartIds)
                    .put("num", nums)
                    .getParams());
        }
    }

    /**
     * 跳转到支付页面
     */
    final void goToPay() {
        // Passes the strings from the last buildCartIds plus the checked products grouped by
        // getCheckedCartItems.
        Intent intent = new Intent(getActivity(), PayActivity.class);
        intent.putExtra("cart_ids", cartIds);
        intent.putExtra("nums", nums);
        intent.putExtra("coupon_brand_ids", couponBrandIds);
        intent.putParcelableArrayListExtra("chosen_carts", getCheckedCartItems());
        startActivity(intent);
    }

    /**
     * 提交订单失败的弹窗
     */
    final void showConfirmFailedDialog(ConfirmResult result) {
        // Builds a new dialog on each call and points the view fields at this dialog's views,
        // replacing those of any earlier one.
        Dialog dialog = new Dialog(getActivity(), R.style.dialog_dim);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_addfailed_view, null);
        cancelView = (ImageView) view.findViewById(R.id.iv_cancel);
        failedTitleView = (TextView) view.findViewById(R.id.tv_failed_title);
        failedMessageView = (TextView) view.findViewById(R.id.tv_failed_message);
        changePositionView = (TextView) view.findViewById(R.id.tv_change_position);
        backCartView = (TextView) view.findViewById(R.id.tv_back_cart);
        failedPicLayout = (LinearLayout) view.findViewById(R.id.failed_pic_layout);
        failedPicScrollView = (HorizontalScrollView) view.findViewById(R.id.failed_pic_scrollview);
        goH5View = (TextView) view.findViewById(R.id.tv_goh5);
        // The picture strip is 90% of screen width, e.g. 972px on a 1080px screen.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) (MizheUtils.getScreenWidth() * 0.9), LinearLayout.LayoutParams.WRAP_CONTENT);
        failedPicScrollView.setLayoutParams(params);
        List<MSItem> msItems = result.mMSItems;
        // Each returned MSItem adds one 60dp picture with 2.5dp margins; with none, the strip is
        // hidden.
        if (msItems != null && msItems.size() > 0) {
            failedPicScrollView.setVisibility(View.VISIBLE);
            int picSize = MizheUtils.dpToPx(60);
            int picMargin = MizheUtils.dpToPx(2.5f);
            for (int i = 0; i < msItems.size(); i++) {
                CustomDraweeView picView = new CustomDraweeView(getActivity());
                LinearLayout.LayoutParams picParams = new LinearLayout.LayoutParams(picSize, picSize);
                picParams.setMargins(picMargin, picMargin, picMargin, picMargin);
                picView.setLayoutParams(picParams);
                FrescoHelper.loadImage(msItems.get(i).img, picView);
                failedPicLayout.addView(picView);
            }
        } else {
            failedPicScrollView.setVisibility(View.GONE);
        }
        failedTitleView.setText("提交订单失败");
        failedMessageView.setText(result.message);
        goH5View.setOnClickListener(new NonDeliveryAreaClickListener(this));
        backCartView.setText("返回购物车");
        backCartView.setOnClickListener(new DismissDialogOnlyListener(this, dialog));
        changePositionView.setText("继续结算");
        changePositionView.setOnClickListener(new DismissDialogReloadListener(this, dialog));
        cancelView.setOnClickListener(new DismissDialogClickListener(this, dialog));
        dialog.setContentView(view);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 结算结果回调
     */
    private RequestListener<ConfirmResult> confirmListener = new ConfirmOrderCallback(this);

    /**
     * 删除一个商品
     */
    public final void deleteProduct(Product product) {
        // A delete is sent only if no earlier one is pending, so a double tap removes one product
        // and opens one loading dialog.
        if (delProductRequest == null || delProductRequest.isFinished) {
            delProductRequest = new DelProductRequest();
            delProductRequest.setCartId(product.mCartId).setRetryTime(SequenceCounter.getInstance().getCount())
                    .setRequestListener(new DeleteCartCallback(this));
            addRequestToQueue(delProductRequest);
            showLoadingDialog();
        }
    }

    /**
     * 修改某个商品的数量
     */
    public final void updateProductNum(Product product, int num) {
        // Unlike delete there is no pending check; every call sends a request and replaces the
        // field.
        updProductRequest = new UpdProductRequest();
        updProductRequest.setCartId(product.mCartId).setNum(num)
                .setRetryTime(SequenceCounter.getInstance().getCount())
                .setRequestListener(new UpdateCartCallback(this));
        addRequestToQueue(updProductRequest);
        showLoadingDialog();
    }

    /**
     * 清除失效商品
     */
    public final void showClearInvalidDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.title_remove_product)
                .setMessage(R.string.message_remove_all_invalid_product)
                .setPositiveButton("确定", new ClearInvalidDialogListener(this))
                .setNegativeButton("取消", null)
                .show();

    }

    /**
     * 删除失效的商品提醒
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final void showRemoveDialog(final Product product, int type) {
        // Type 1 and type 2 each select their own message; any other value uses the
        // collected-invalid-product message.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (type == 1) {
            builder.setMessage(R.string.message_remove_product);
        } else if (type == 2) {
            builder.setMessage(R.string.message_remove_invalid_product);
        } else {
            builder.setMessage(R.string.message_remove_collected_invalid_product);
        }
        builder.setTitle(R.string.title_remove_product)
                .setPositiveButton("确定", new RemoveProductDialogListener(this, product))
                .setNegativeButton("取消", new NoOpDialogListener(this))
                .show();
    }

    /**
     * 拿到选中的CartItem
     */
    public final ArrayList<CartItem> getCheckedCartItems() {
        ArrayList<CartItem> cartItems = new ArrayList<CartItem>();
        // Checked products are grouped by the identity of their mCartItem into clones of that
        // item. A new group starts whenever the owner changes from the previous checked product,
        // so rows A1, A2, B1 give two items holding (A1, A2) and (B1). The same owner appearing
        // again after another owner would start a second group.
        CartItem oldItem = null, item = null;
        for (Object info : adapter.getItems()) {
            if (info instanceof Product && ((Product) info).isChecked()) {
                Product product = (Product) info;
                if (product.mCartItem != oldItem) {
                    // new item
                    if (item != null) {
                        cartItems.add(item);
                    }
                    oldItem = product.mCartItem;
                    item = oldItem.clone();
                    item.mProducts.add(product);
                } else {
                    // same item
                    item.mProducts.add(product);
                }
            }
        }
        // Flushes the last group, which the loop only adds when the next owner appears.
        if (item != null) {
            cartItems.add(item);
        }
        return cartItems;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Rebuilt from scratch on each invalidateOptionsMenu, with at most one action whose id and
        // label follow isEditing.
        menu.clear();
        if (productCount > 0) {
            MenuItem item;
            if (!isEditing) {
                item = menu.add(0, MENU_EDIT, 2, getString(R.string.cart_edit));
            } else {
                item = menu.add(0, MENU_DONE, 2, getString(R.string.cart_done));
            }
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_EDIT:
            case MENU_DONE:
                // Both ids flip the flag; invalidateOptionsMenu makes the system call
                // onCreateOptionsMenu again to swap the label.
                isEditing = !isEditing;
                adapter.setEditing(isEditing);
                getActivity().invalidateOptionsMenu();
                if (isPassMartExpanded) {
                    hideMaxPassMart();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void setupTopBar(SimpleTopBar bar) {
        // Inside CartActivity the bar is hidden and the options menu carries the edit action
        // instead. Elsewhere the bar gets menu id 1 for edit or 2 for done, which
        // onTopBarItemClick handles.
        if (getActivity() instanceof CartActivity) {
            bar.setVisibility(View.GONE);
            getActivity().invalidateOptionsMenu();
        } else {
            bar.clearMenus();
            bar.setBackgroundResource(R.color.white);
            bar.setTitleColor(R.color.text_main_66);
            bar.setTitle("购物车");
            if (UserSession.isLoggedIn() && productCount > 0) {
                if (!isEditing) {
                    bar.addMenu(1, 0, R.string.cart_edit, R.drawable.mypage_btn_pressed);
                } else {
                    bar.addMenu(2, 0, R.string.cart_done, R.drawable.mypage_btn_pressed);
                }
            }
        }
    }

    @Override
    public final void onTopBarItemClick(View view) {
        // Id 1 enters edit mode and collapses an expanded panel; id 2 leaves it. Both redraw the
        // bar so the other button appears.
        switch (view.getId()) {
            case 1:
                isEditing = !isEditing;
                adapter.setEditing(true);
                setupTopBar(topBar);
                if (isPassMartExpanded)
                    hideMaxPassMart();
                break;
            case 2:
                isEditing = !isEditing;
                adapter.setEditing(false);
                setupTopBar(topBar);
                break;
        }
    }

    /**
     * Only clears the flag; the adapter and menus are left as they are, and the result is always
     * false.
     */
    final boolean exitEditMode() {
        isEditing = false;
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 注销事件
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void refresh() {
    }

    /**
     * Shows the loading dialog and sends the current checks.
     */
    public final void reloadCart() {
        requestCart(true, false);
    }

    /**
     * Same request as a first load, with no checked ids sent.
     */
    final void refreshCart() {
        requestCart(false, true);
    }

    final void loadCart(boolean showLoading) {
        requestCart(showLoading, false);
    }

    private RequestListener<CartItemList> cartListener = new CartListCallback(this);

    /**
     * An unfinished earlier cart request is finished so only the newest answer reaches
     * cartListener. On first load cartIds stays null. Otherwise the checked ids are joined with
     * underscores, e.g. 11 and 12 give "11_12". With nothing checked the value is "_" when loading
     * is shown and null when it is not.
     */
    private void requestCart(boolean showLoading, boolean firstLoad) {
        String cartIds = null;
        if (getCartRequest != null && !getCartRequest.isFinished) {
            finishRequest(getCartRequest);
        }

        if (showLoading) {
            showLoadingDialog();
        }

        getCartRequest = new GetCartRequest();
        if (!firstLoad) {
            // 将已选中商品id集合传往服务端
            List<Product> products = getCheckedProducts();
            StringBuilder cartIdsBuilder = new StringBuilder();
            for (Product product : products) {
                cartIdsBuilder.append(product.mCartId).append("_");
            }
            int len = cartIdsBuilder.length();
            if (len > 0) {
                cartIds = cartIdsBuilder.subSequence(0, len - 1).toString();
            }
            if (showLoading && cartIds == null) {
                cartIds = "_";
            }
        }
        getCartRequest.setRequestListener(cartListener);
        getCartRequest.setCartIds(cartIds);
        addRequestToQueue(getCartRequest);
    }

    /**
     * 返回已选中的商品
     */
    private List<Product> getCheckedProducts() {
        // Collects checked Product rows in adapter order and skips every other row type.
        List<Product> products = new ArrayList<Product>();
        List<?> itemsInfo = adapter.getItems();
        for (Object info : itemsInfo) {
            if (info instanceof Product && ((Product) info).isChecked()) {
                products.add((Product) info);
            }
        }
        return products;
    }

    public final void showCollectDialog(final Product product) {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.dialog_title_notice).setMessage(R.string.message_collect_invalid_product)
                .setPositiveButton("确定", new AddFavoriteClickListener(this, product))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void onFragmentDisappear() {
        super.onFragmentDisappear();
        // Header rows are subtracted to get an adapter position, e.g. last visible 5 with 2
        // headers gives 3. A negative result, when only headers are visible, is not tracked.
        int lastVisiblePosition = listView.getRefreshableView().getLastVisiblePosition();
        lastVisiblePosition = lastVisiblePosition - listView.getRefreshableView().getHeaderViewsCount();
        if (lastVisiblePosition >= 0) {
            adapter.trackListShow(lastVisiblePosition, getClass().getSimpleName());
        }
    }

    public final void loadCouponBrand(int mEventId, int mCouponId) {
        // Any unfinished coupon request is finished before a new one tagged with source "cart" is
        // queued.
        if (couponBrandRequest != null && !couponBrandRequest.isFinished) {
            couponBrandRequest.finish();
            couponBrandRequest = null;
        }
        couponBrandRequest = new GetCouponBrandRequest();
        couponBrandRequest
                .setEventId(mEventId)
                .setCouponId(mCouponId)
                .setSource("cart")
                .setRequestListener(couponBrandListener);
        addRequestToQueue(couponBrandRequest);
    }

    RequestListener<CollComData> addCollectionListener = new AddCollectionCallback(this);

    private RequestListener<CouponBrandCommon> couponBrandListener = new CouponReceiveListener(this);
}
