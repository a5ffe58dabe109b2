/*
 * Runs checkout in one of two ways, picked in onCreate: paying an existing trade goes straight to
 * PayAgainFragment, while a new order needs a confirm answer first. That answer either arrives
 * parcelled in the extras or is requested by initData, and onShippingChecked then
 * applyConfirmResult copy it into payData and orderInfo, which the fragments read through the
 * getters. Address and coupon changes ask TradeManager.requestConfirm for a fresh answer.
 * submitPay copies the page's choices in through fillPayData and has TradeManager create the
 * trade, after an SMS check when cash balance is spent. startPay then starts the channel, and
 * onPayFinished swaps in the outcome page.
 */
package com.valsaro.mizhe.module.pay.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valsaro.mizhe.FragmentNavigator;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseSwipeBackActivity;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.model.Address;
import com.valsaro.mizhe.model.ConfirmResult;
import com.valsaro.mizhe.model.Coupon;
import com.valsaro.mizhe.model.Expense;
import com.valsaro.mizhe.model.ExpensesInfo;
import com.valsaro.mizhe.model.MSItem;
import com.valsaro.mizhe.model.Manfan;
import com.valsaro.mizhe.model.PayPresellInfo;
import com.valsaro.mizhe.model.net.request.SendBalanceCodeRequest;
import com.valsaro.mizhe.model.net.request.TradeConfirmRequest;
import com.valsaro.mizhe.model.net.request.VerifyBalanceCodeRequest;
import com.valsaro.mizhe.module.cart.model.CartItem;
import com.valsaro.mizhe.module.pay.fragment.PayAgainFragment;
import com.valsaro.mizhe.module.pay.fragment.PayErrorFragment;
import com.valsaro.mizhe.module.pay.fragment.PayFragment;
import com.valsaro.mizhe.module.pay.fragment.PaySuccessFragment;
import com.valsaro.mizhe.module.pintuan.fragment.PinTuanPaySuccessFragment;
import com.valsaro.mizhe.module.pay.manager.TradeManager;
import com.valsaro.mizhe.module.pay.model.PayAdditionalParams;
import com.valsaro.mizhe.utils.JsonUtils;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.views.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The checkout host (written from its fragments and listeners): confirms the order, shows the
 * order page (PayFragment), creates the trade through TradeManager, starts the chosen pay channel
 * and shows the outcome (PayErrorFragment, PayAgainFragment, PaySuccessFragment). Amounts are in
 * cents.
 *
 * Extras: "pay_fragment" 1 (order, default) or 3 (pay an existing trade: "tid", "total_fee",
 * "origin_fee", "payment", "shipping_fee", "point_fee", "create_time", "expenses",
 * "pay_presell_info"); for an order "cate_ids" (or "cart_ids"), "nums", "coupon_brand_ids",
 * "chosen_carts", "pay_direct", "pay_params" and an optional confirm "result".
 */
public class PayActivity extends BaseSwipeBackActivity {

    /**
     * Codes 1 and 3 are read from the "pay_fragment" extra, and onPayFinished switches on 2, 3 and
     * 4.
     */
    public static final int FRAGMENT_ORDER_SUBMIT = 1;
    public static final int FRAGMENT_PAY_ERROR = 2;
    public static final int FRAGMENT_PAY_ORDER = 3;
    public static final int FRAGMENT_PAY_SUCCESS = 4;
    /**
     * Preference key whose value is trade ids, each followed by a comma; saveGoBuyTrade appends to
     * it and isGoBuyTrade searches it.
     */
    private static final String PREF_GO_BUY_TRADES = "pref_go_buy_trades";

    /**
     * Created in onCreate with a TradeStatusListener, and given payData so that both sides work on
     * one TradeInfo.
     */
    public TradeManager tradeManager;
    /** The trade being paid; TradeManager works on the same object. */
    public TradeManager.TradeInfo payData = new TradeManager.TradeInfo();
    /**
     * Replaced field by field rather than as a whole object, so fragments holding this reference
     * keep seeing current values.
     */
    public OrderInfo orderInfo = new OrderInfo();
    /** The first confirm answer and the last one accepted. */
    ConfirmResult initialConfirmResult;
    /**
     * Overwritten by every applied confirm answer; getCoupons and refreshCoupon read their coupon
     * lists from it.
     */
    ConfirmResult confirmResult;
    /**
     * Starts from the saved "pref_pay_method" preference, default 0; getPayType maps null to 0,
     * and 0 makes addPayMethodViews fall back to the server's default method.
     */
    Integer selectedPayMethod;
    /**
     * Cash balance in cents from the last confirm answer; the balance row is added only when this
     * is above 0.
     */
    int balance;
    String manfanDesc;
    /**
     * Starts at 0 and is added to the selected coupon's value in getCouponBalance.
     */
    int couponDenominations;
    ArrayList<ExpensesInfo> expenses = new ArrayList<ExpensesInfo>();
    PayChecker payChecker;
    /**
     * A new EditText is made each time the SMS dialog opens, so it always refers to the latest
     * dialog.
     */
    EditText verifyCodeEdit;
    /**
     * Holds the radio button checked when the pay-method rows were last built.
     */
    public CompoundButton payModeCheck;

    private FragmentNavigator fragmentNavigator;
    private Address address;
    private ArrayList<CartItem> cartItems;
    private PayPresellInfo presellInfo;
    private List<Manfan> manfanList;
    private int overseaStatus;
    private int certificateLevel;
    private String totalText;
    private String shippingText;
    private TextView balanceView;
    private TextView couponText;
    /**
     * couponText and couponCheck are assigned together in initPayMethodViews, so refreshCoupon
     * only tests couponText for null.
     */
    private CompoundButton couponCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        fragmentNavigator = new FragmentNavigator(this);
        // TradeManager and its tradeInfo are set up before the extras are read, because both
        // branches below fill payData, which TradeManager shares.
        tradeManager = new TradeManager(this);
        tradeManager.setResultListener(new TradeStatusListener(this));
        tradeManager.tradeInfo = payData;
        payChecker = new PayChecker();

        // Missing extras become an empty Bundle, so every getter below falls back to its default.
        Bundle data = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        selectedPayMethod = PreferenceUtils.getInt(this, "pref_pay_method", 0);
        // Any value other than 3, including a missing extra, takes the order-submit path.
        if (data.getInt("pay_fragment", FRAGMENT_ORDER_SUBMIT) == FRAGMENT_PAY_ORDER) {
            setTitle(R.string.title_pay_order);
            // The trade id arrives as an int and is stored as text; a missing "tid" gives "0".
            payData.tradeId = String.valueOf(data.getInt("tid", 0));
            payData.payment = data.getInt("payment", 0);
            payData.shippingFee = data.getInt("shipping_fee", 0);
            payData.pointFee = data.getInt("point_fee", 0);
            payData.payTimestamp = data.getLong("create_time", 0);
            payData.tradeState = 1;
            orderInfo.totalPrice = data.getInt("total_fee", 0);
            orderInfo.originalPrice = data.getInt("origin_fee", 0);
            orderInfo.shippingFee = payData.shippingFee;
            ArrayList<Expense> list = data.getParcelableArrayList("expenses");
            orderInfo.expenses = list == null ? new ArrayList<Expense>() : list;
            String presell = data.getString(PayPresellInfo.TAG);
            if (!TextUtils.isEmpty(presell)) {
                presellInfo = JsonUtils.fromJson(presell, PayPresellInfo.class);
            }
            // For an existing trade the amount to pay is goods plus shipping, e.g. total_fee 5000
            // and shipping_fee 1000 give 6000.
            payData.totalFee = orderInfo.totalPrice + orderInfo.shippingFee;
            fragmentNavigator.replaceFragment(PayAgainFragment.class.getName(), null);
            // Returning here skips all of the order-submit setup below.
            return;
        }

        setTitle(R.string.title_order_submit);
        // When "cate_ids" is present it wins, even if its value is null; "cart_ids" is read only
        // when it is absent.
        payData.cartIds = data.containsKey("cate_ids") ? data.getString("cate_ids") : data.getString("cart_ids");
        payData.quantities = data.getString("nums");
        payData.couponBrandIds = data.getString("coupon_brand_ids");
        payData.payDirect = data.getBoolean("pay_direct");
        // A direct purchase is also marked as a go-buy trade.
        payData.fromGoBuy = payData.payDirect;
        // exchangeType is 1 for a point exchange and 0 otherwise.
        payData.exchangeType = data.getBoolean("isFromPointExchange") ? 1 : 0;
        payData.coinCost = data.getInt("point_num");
        if (!TextUtils.isEmpty(data.getString("pay_params"))) {
            payData.payDirectInfo = JsonUtils.fromJson(data.getString("pay_params"), PayAdditionalParams.class);
        }
        cartItems = data.getParcelableArrayList("chosen_carts");
        // A parcelled confirm answer lets the page show without a network round trip.
        ConfirmResult result = data.getParcelable("result");
        if (result != null) {
            // The goods total travels beside the parcelled confirm answer, which leaves it out.
            result.total_price = data.getInt("price", result.total_price);
            onShippingChecked(this, result);
            // This must run after onShippingChecked, because applyConfirmResult sets originalPrice
            // to total_price; when "origin_price" is absent the value it set is kept.
            orderInfo.originalPrice = data.getInt("origin_price", orderInfo.originalPrice);
        } else {
            // With no answer in hand, the server is asked to confirm the order, shipping check
            // included.
            initData(true, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Pending trade work is cancelled as the activity goes away.
        tradeManager.cancelPending();
        // The status-check dialog is dismissed first, so it does not outlive its activity window.
        if (payChecker.dialog.isShowing()) {
            payChecker.dialog.dismiss();
        }
        super.onDestroy();
    }

    /** Asks the server to confirm the order; the answer goes to ShippingCheckCallback. */
    final void initData(boolean checkShipping, Bundle data) {
        showLoadingDialog(R.string.action_load, false);
        TradeConfirmRequest request = new TradeConfirmRequest();
        // Coupon ids are sent only when non-empty, and the direct-pay flag only when it is true.
        request.setCartIds(payData.cartIds).setNums(payData.quantities).setCheckShipping(checkShipping);
        if (!TextUtils.isEmpty(payData.couponBrandIds)) {
            request.setCouponIds(payData.couponBrandIds);
        }
        if (payData.payDirect) {
            request.setPayDirect();
        }
        request.setRequestListener(new ShippingCheckCallback(this));
        addRequestToQueue(request);
    }

    /** The order is confirmed: keep its data and show the order page. */
    static void onShippingChecked(PayActivity activity, ConfirmResult result) {
        // initialConfirmResult keeps this first answer, while confirmResult is replaced by every
        // later confirm.
        activity.initialConfirmResult = result;
        activity.address = result.address;
        activity.manfanList = result.manfan;
        activity.overseaStatus = result.mOverseaStatus;
        activity.certificateLevel = result.mNeedCardStatus;
        activity.presellInfo = PayPresellInfo.createInstance(result);
        // Existing cart items are kept unless the answer carries a non-empty list.
        if (result.cart_items != null && !result.cart_items.isEmpty()) {
            activity.cartItems = result.cart_items;
        }
        // The server's recommended coupon is preselected only when it sends one; otherwise the
        // current selection stays.
        if (result.mRecCoupon != null) {
            activity.payData.selectedCoupon = result.mRecCoupon;
        }
        if (activity.address != null) {
            activity.payData.addressId = activity.address.mId;
        }
        // The amounts are applied before PayFragment is shown, so the page reads filled values.
        activity.applyConfirmResult(result);
        activity.fragmentNavigator.replaceFragment(PayFragment.class.getName(), null);
    }

    /** Takes the amounts of a confirm answer into the trade and the order. */
    final void applyConfirmResult(ConfirmResult result) {
        // A null answer leaves the trade, the order and the texts as they were.
        if (result == null) {
            return;
        }
        confirmResult = result;
        payData.sign = result.sign;
        payData.timestamp = result.timestamp;
        payData.payment = result.mPayment;
        payData.shippingFee = result.mTotalShippingFee;
        payData.realPayment = result.mRealPayment;
        payData.totalPayment = result.mTotalPayment;
        payData.useCashBalance = result.mUsedCashBalance;
        // Both flags take the same server field.
        payData.usedCashBalance = result.mUsedCashBalance;
        payData.cashBalanceCost = result.mCashBalanceCost;
        payData.cashBalanceText = result.mCashBalanceText;
        payData.usePointFee = result.mUsedPointFee;
        payData.pointDiscount = result.mPointDiscount;
        payData.couponId = result.mCouponId;
        balance = result.balance;
        orderInfo.totalPrice = result.total_price;
        // Both prices are set to the goods total; onCreate may override originalPrice afterwards.
        orderInfo.originalPrice = result.total_price;
        orderInfo.shippingFee = result.mTotalShippingFee;
        // Only when all three amounts are 0 is the flag 1; for example, a payment of 0 with a
        // total_price of 500 gives 0.
        orderInfo.zeroPayFlag = result.mTotalPayment == 0 && result.mPayment == 0 && result.total_price == 0 ? 1 : 0;
        expenses = result.mExpensesV2 == null ? new ArrayList<ExpensesInfo>() : result.mExpensesV2;
        orderInfo.expenses = result.mExpenses == null ? new ArrayList<Expense>() : result.mExpenses;
        // The server's text is preferred; otherwise realPayment is formatted through
        // MizheUtils.formatNumber with 100, the cents-per-yuan factor.
        totalText = TextUtils.isEmpty(result.mTotalPaymentText)
                ? String.format("总计：￥%s", MizheUtils.formatNumber(result.mRealPayment, 100))
                : result.mTotalPaymentText;
        // Any fee above 0 gets a priced label, and 0 or below gives the free-shipping label.
        shippingText = result.mTotalShippingFee > 0
                ? String.format("运费：￥%s", MizheUtils.formatNumber(result.mTotalShippingFee, 100)) : "免运费";
    }

    // ---- what the fragments read ----

    public final Address getAddress() {
        // This is null until a confirm answer or updateAddress supplies an address.
        return address;
    }

    public final ArrayList<CartItem> getCartItems() {
        // Filled from the "chosen_carts" extra, or from the confirm answer when that answer has
        // items.
        return cartItems;
    }

    public final PayPresellInfo getPresellInfo() {
        return presellInfo;
    }

    public final int getCertificateLevel() {
        return certificateLevel;
    }

    public final int getOverseaStatus() {
        return overseaStatus;
    }

    public final String getTotalText() {
        // This is null until the first confirm answer is applied.
        return totalText;
    }

    public final String getShippingText() {
        return shippingText;
    }

    public final List<Manfan> getManfanList() {
        return manfanList;
    }

    public final String getManfanDesc() {
        return manfanDesc;
    }

    public final void setManfan(Manfan manfan) {
        // A null manfan clears the trade's promotion but keeps the old manfanDesc and
        // promotionTitle.
        payData.manfanCoupon = manfan;
        if (manfan != null) {
            manfanDesc = manfan.desc;
            payData.promotionTitle = manfan.promotionTitle;
        }
    }

    /** Coupon and promotion money taken off the order, in cents. */
    public final int getCouponBalance() {
        // Sums both sources, e.g. 0 plus a selected coupon of 1000 gives 1000; with no coupon only
        // couponDenominations is returned.
        int off = couponDenominations;
        if (payData.selectedCoupon != null) {
            off += payData.selectedCoupon.denominations;
        }
        return off;
    }

    public final ArrayList<ExpensesInfo> getExpenses() {
        return expenses;
    }

    public final int getPayType() {
        // An unset method reads as 0, meaning none chosen.
        return selectedPayMethod == null ? 0 : selectedPayMethod;
    }

    /** Another address was chosen: confirm again for its shipping. */
    public final void updateAddress(Address address) {
        // A null address is ignored and no request is made.
        if (address == null) {
            return;
        }
        this.address = address;
        payData.addressId = address.mId;
        // checkShipping makes the new confirm recompute shipping for this address.
        payData.checkShipping = true;
        showLoadingDialog(R.string.action_load, false);
        // The new confirm runs through TradeManager, which reads the updated payData.
        tradeManager.requestConfirm();
    }

    /** The confirm answer's coupons for the picker: the usable ones, then the others (status 3). */
    final ArrayList<Coupon> getCoupons() {
        // A fresh list is built on every call, but the Coupon objects themselves are the answer's
        // and get their status changed here.
        ArrayList<Coupon> coupons = new ArrayList<Coupon>();
        if (confirmResult != null && confirmResult.coupons != null) {
            for (Coupon coupon : confirmResult.coupons) {
                // A usable coupon with a tip gets status 4; the others keep the status the server
                // sent.
                if (!TextUtils.isEmpty(coupon.tip)) {
                    coupon.status = 4;
                }
                coupons.add(coupon);
            }
        }
        if (confirmResult != null && confirmResult.na_coupons != null) {
            for (Coupon coupon : confirmResult.na_coupons) {
                // All inapplicable coupons get status 3 and are listed after the usable ones.
                coupon.status = 3;
                coupons.add(coupon);
            }
        }
        return coupons;
    }

    /** Another coupon was chosen: confirm again with it. */
    public final void applyCoupon(Coupon coupon) {
        payData.selectedCoupon = coupon;
        // Clearing the coupon also clears couponId; otherwise the id is sent as text.
        payData.couponId = coupon == null ? null : String.valueOf(coupon.coupon_id);
        showLoadingDialog(R.string.action_load, false);
        tradeManager.requestConfirm();
    }

    public final void onPayFragmentRefreshed() {
        // The balance text is refreshed before the coupon row.
        refreshBalance();
        refreshCoupon();
    }

    final void refreshCoupon() {
        if (couponText != null) {
            // With no answer, or no coupon list, the count shown is 0.
            int usable = confirmResult == null || confirmResult.coupons == null ? 0 : confirmResult.coupons.size();
            // Whole yuan by integer division: denominations of 1550 show as 15.
            couponText.setText(payData.selectedCoupon != null
                    ? String.format("使用现金券抵用%d元", payData.selectedCoupon.denominations / 100)
                    : String.format("可使用现金券%d张", usable));
            // The check box mirrors whether a coupon is selected.
            couponCheck.setChecked(payData.selectedCoupon != null);
        }
    }

    final void refreshPayment() {
        Fragment fragment = fragmentNavigator.findFragment(fragmentNavigator.getCurrentTag());
        // This is a no-op unless the order page is the current fragment.
        if (fragment instanceof PayFragment) {
            ((PayFragment) fragment).refresh();
        }
    }

    final void refreshBalance() {
        if (balanceView != null) {
            // The server's balance text is preferred over the locally formatted balance.
            balanceView.setText(TextUtils.isEmpty(payData.cashBalanceText)
                    ? String.format("余额：￥%s", MizheUtils.formatNumber(balance, 100)) : payData.cashBalanceText);
        }
    }

    // ---- pay methods ----

    public final void initPayMethodViews(ViewGroup container, boolean showBalance) {
        // The container is cleared first, so repeated calls do not duplicate rows.
        container.removeAllViews();
        if (showBalance) {
            // the order page's cash-coupon row: it opens the coupon picker (PayFragment takes its result)
            View couponRow = View.inflate(this, R.layout.order_submit_coupon, container);
            couponRow.findViewById(R.id.coupon_layout).setOnClickListener(new CouponRowClickListener(this));
            couponText = (TextView) couponRow.findViewById(R.id.coupon_desc);
            couponCheck = (CompoundButton) couponRow.findViewById(R.id.coupon_check);
            refreshCoupon();
        }
        // The balance row needs both the showBalance flag and a positive balance.
        if (showBalance && balance > 0) {
            balanceView = new TextView(this);
            balanceView.setPadding(MizheUtils.dpToPx(10f), 0, MizheUtils.dpToPx(10f), 0);
            container.addView(balanceView);
            refreshBalance();
        }
        // Pay-method rows are always added, after any coupon and balance rows.
        addPayMethodViews(container);
    }

    /** One radio row per pay method the server allows; the checked one is the pay method. */
    public final void addPayMethodViews(ViewGroup container) {
        List<String> methods = ConfigManager.getSharedInstance().getPayMethods();
        int def = payMethodCode(ConfigManager.getSharedInstance().getDefaultPayMethod());
        RadioGroup group = new RadioGroup(this);
        RadioButton checked = null;
        // The saved choice wins when it is not 0; otherwise the server's default is used.
        int chosen = getPayType() != 0 ? getPayType() : def;
        for (String method : methods) {
            int code = payMethodCode(method);
            // Names with no known code are skipped, so they get no row.
            if (code == 0) {
                continue;
            }
            RadioButton button = new RadioButton(this);
            // Each button needs an id, because RadioGroup.check selects by id.
            button.setId(View.generateViewId());
            button.setText(payMethodName(code));
            button.setTag(code);
            button.setOnCheckedChangeListener(new PayMethodCheckListener(this));
            group.addView(button);
            // The first row is checked unless a later code equals chosen; with methods alipay and
            // weixin and chosen 3, weixin is checked, and with chosen 5 alipay is.
            if (checked == null || code == chosen) {
                checked = button;
            }
        }
        container.addView(group);
        // With no known methods nothing is checked and payModeCheck keeps its old value.
        if (checked != null) {
            group.check(checked.getId());
            payModeCheck = checked;
        }
    }

    private static int payMethodCode(String method) {
        // Unknown names give 0; the literal-first equals also makes a null name give 0.
        if ("alipay".equals(method)) {
            return 2;
        } else if ("weixin".equals(method)) {
            return 3;
        } else if ("tenpay".equals(method)) {
            return 4;
        } else if ("tenpay_bank".equals(method)) {
            return 5;
        } else if ("alipay_wap".equals(method)) {
            return 6;
        } else if ("alipay_web_bank".equals(method)) {
            return 7;
        }
        return 0;
    }

    private static String payMethodName(int code) {
        switch (code) {
            case 3:
                return "微信支付";
            case 4:
                return "财付通";
            case 5:
                return "财付通银行卡支付";
            case 6:
                return "支付宝网页支付";
            case 7:
                return "支付宝网银支付";
            // Code 2, and any code not listed, get the Alipay label.
            default:
                return "支付宝";
        }
    }

    // ---- submit and pay ----

    /** The order page's pay button: create the trade (after an SMS check when balance is used). */
    public final void submitPay() {
        // The SMS check applies only when cash balance is used at a positive cost and no trade
        // exists yet; paying an existing trade skips it.
        if (payData.usedCashBalance && payData.cashBalanceCost > 0 && TextUtils.isEmpty(payData.tradeId)) {
            showVerifyCodeDialog();
        } else {
            showLoadingDialog(R.string.submit_trade, false);
            // The page's choices are copied in before the trade is created, so the request carries
            // them.
            fillPayData(this);
            tradeManager.createTrade(payData);
        }
    }

    private void showVerifyCodeDialog() {
        // The SMS code is requested and the dialog shown at once, without waiting for the send
        // result.
        SendBalanceCodeRequest send = new SendBalanceCodeRequest();
        addRequestToQueue(send);
        verifyCodeEdit = new EditText(this);
        verifyCodeEdit.setHint("短信验证码");
        // Cancel only closes the dialog; the confirm button passes on to
        // VerifyCodeConfirmListener.
        new AlertDialog.Builder(this).setTitle("余额支付验证").setView(verifyCodeEdit)
                .setPositiveButton("确定", new VerifyCodeConfirmListener(this))
                .setNegativeButton("取消", null).show();
    }

    static void submitVerifyCode(PayActivity activity, String code) {
        activity.showLoadingDialog(R.string.submit_trade, false);
        VerifyBalanceCodeRequest request = new VerifyBalanceCodeRequest();
        request.setCode(code);
        // The verify answer is handled by SubmitTradeCallback.
        request.setRequestListener(new SubmitTradeCallback(activity));
        activity.addRequestToQueue(request);
    }

    /** Copies the order page's choices into the trade. */
    static void fillPayData(PayActivity activity) {
        TradeManager.TradeInfo data = activity.payData;
        data.payChannel = activity.getPayType();
        // Balance is charged only when the cash balance is used; otherwise it is 0.
        data.balance = data.usedCashBalance ? data.cashBalanceCost : 0;
        // The amount to pay becomes the confirm answer's real payment, replacing any earlier
        // total.
        data.totalFee = data.realPayment;
        Fragment fragment = activity.fragmentNavigator.findFragment(activity.fragmentNavigator.getCurrentTag());
        // Remark and invoice fields are updated only while the order page is current; otherwise
        // their previous values stay.
        if (fragment instanceof PayFragment) {
            PayFragment payFragment = (PayFragment) fragment;
            data.remark = payFragment.buildRemarkJson();
            data.invoiceType = payFragment.getInvoiceType();
            data.invoiceName = payFragment.getReceiptTitle();
        }
    }

    final void onSubmitFailed() {
        dismissLoadingDialog();
    }

    /** Starts the chosen pay channel for the created trade (TradeManager reports the outcome). */
    public final void startPay() {
        // The pay type is read again, so a method changed after the trade was created still
        // applies.
        payData.payChannel = getPayType();
        showLoadingDialog(R.string.action_pay_order, true);
        tradeManager.payTrade(payData.tradeId, payData.totalFee, payData.payStatus, payData.payChannel,
                payData.payTimestamp);
    }

    static void retryPay(PayActivity activity) {
        activity.startPay();
    }

    static void onActionClick(PayActivity activity) {
        activity.onBackPressed();
    }

    /** Shows the page for an outcome: 2 pay failed, 3 pay again, 4 paid. */
    final void onPayFinished(int type) {
        dismissLoadingDialog();
        if (type == FRAGMENT_PAY_SUCCESS) {
            setTitle(R.string.title_pay_success);
            Bundle bundle = new Bundle();
            // A group code sends the user to the group-buy success page, and the return skips the
            // normal one.
            if (payData.payResult != null && !TextUtils.isEmpty(payData.payResult.mGroupCode)) {
                // a group-buy order: its success page shows the group
                bundle.putString("code", payData.payResult.mGroupCode);
                fragmentNavigator.replaceFragment(PinTuanPaySuccessFragment.class.getName(), bundle);
                return;
            }
            // tradeId must be decimal digits that fit an int, or parseInt throws.
            bundle.putInt("tid", Integer.parseInt(payData.tradeId));
            fragmentNavigator.replaceFragment(PaySuccessFragment.class.getName(), bundle);
        } else if (type == FRAGMENT_PAY_ORDER) {
            fragmentNavigator.replaceFragment(PayAgainFragment.class.getName(), null);
        } else {
            // Any other type, including 2, shows the error page with the pay-time tip turned on.
            setTitle(R.string.title_price);
            orderInfo.payTimeTipFlag = 1;
            fragmentNavigator.replaceFragment(PayErrorFragment.class.getName(), null);
        }
    }

    final void showErrorDialog(String title, String message) {
        // The dialog cannot be cancelled, so FinishClickListener's button is the only way out.
        new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton("确定", new FinishClickListener(this)).setCancelable(false).show();
    }

    static void showCreateFailDialog(PayActivity activity, String title, String message, List<MSItem> items) {
        // A null message becomes empty, and each item title goes on a new line, e.g. message M
        // with items A and B gives "M\nA\nB".
        StringBuilder text = new StringBuilder(message == null ? "" : message);
        if (items != null) {
            for (MSItem item : items) {
                text.append('\n').append(item.mTitle);
            }
        }
        activity.showErrorDialog(title, text.toString());
    }

    static void saveGoBuyTrade(String tradeId) {
        // Appends the id and a comma: "" becomes "12," and then "12,34,".
        String saved = PreferenceUtils.getString(MizheApplication.getApp(), PREF_GO_BUY_TRADES, "");
        PreferenceUtils.putString(MizheApplication.getApp(), PREF_GO_BUY_TRADES, saved + tradeId + ",");
    }

    static boolean isGoBuyTrade(String tradeId) {
        // The leading comma lets the first id match too: "12" is found in ",12,34," but "2" is
        // not.
        return ("," + PreferenceUtils.getString(MizheApplication.getApp(), PREF_GO_BUY_TRADES, "")).contains("," + tradeId + ",");
    }

    /** What the order pages show besides the trade. */
    public static final class OrderInfo {
        /**
         * All amounts in this class are in cents.
         */
        public int totalPrice;
        public int originalPrice;
        public int shippingFee;
        public int adjustMoney;
        public int zeroPayFlag;
        public int payTimeTipFlag;
        public String couponNotice;
        public List<Expense> expenses = new ArrayList<Expense>();

        public final int getTotalPrice() {
            return totalPrice;
        }
    }

    /** After a channel reports success, waits (with a dialog) for the server to see the payment. */
    final class PayChecker {
        /**
         * The dialog is built with the activity, which dismisses it in onDestroy.
         */
        final LoadingDialog dialog = new LoadingDialog(PayActivity.this, "正在确认支付结果…");

        final void start() {
            // The dialog is shown before polling starts, so it covers the whole wait.
            dialog.show();
            tradeManager.startStatusPolling();
        }

        final void onFailed() {
            // The dialog is closed if still shown, then the pay-failed page follows.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            onPayFinished(FRAGMENT_PAY_ERROR);
        }
    }
}
