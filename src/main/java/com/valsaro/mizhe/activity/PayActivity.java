/*
 * Runs checkout and payment in one activity that holds four fragment states: order submit, pay
 * error, pay again and pay success. switchFragment picks the state from intent extras or saved
 * state. Every state reads and writes one shared TradeManager.TradeInfo, which TradeManager also
 * holds. On the order form, a ConfirmResult supplies prices, coupons, Manfan offers, balance,
 * points and address. generatePayMethods then builds the option rows, and createTrade copies those
 * choices into the trade. Paying with balance first passes an SMS code check. payTradeNow pays an
 * existing trade until its time limit runs out.
 */
package com.valsaro.mizhe.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valsaro.mizhe.FragmentNavigator;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fragment.PayAgainFragment;
import com.valsaro.mizhe.fragment.PayErrorFragment;
import com.valsaro.mizhe.fragment.PayFragment;
import com.valsaro.mizhe.fragment.PaySuccessFragment;
import com.valsaro.mizhe.manager.TradeCallback;
import com.valsaro.mizhe.manager.TradeManager;
import com.valsaro.mizhe.manager.TradeManager.TradeInfo;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.model.Address;
import com.valsaro.mizhe.model.BankType;
import com.valsaro.mizhe.model.CartItem;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.ConfirmResult;
import com.valsaro.mizhe.model.Coupon;
import com.valsaro.mizhe.model.MIUserInfo;
import com.valsaro.mizhe.model.MSItem;
import com.valsaro.mizhe.model.Manfan;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;
import com.valsaro.mizhe.model.net.request.SendBalanceCodeRequest;
import com.valsaro.mizhe.model.net.request.VerifyBalanceCodeRequest;
import com.valsaro.mizhe.utils.AppConfig;
import com.valsaro.mizhe.utils.AuthCodeHelper;
import com.valsaro.mizhe.utils.IntentUtils;
import com.valsaro.mizhe.utils.PayMethodSelector;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.views.CustomDraweeView;
import com.valsaro.mizhe.views.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayActivity extends BaseSwipeBackActivity {

    /**
     * Request code for BankTypeSelectorActivity, matched in onActivityResult alongside the literal
     * 10001 used for the coupon page.
     */
    public static final int REQ_SELECT_BANK = 2001;

    // 4个Fragment种类
    public static final int FRAGMENT_ORDER_SUBMIT = 1;
    public static final int FRAGMENT_PAY_ERROR = 2;
    public static final int FRAGMENT_PAY_ORDER = 3;
    public static final int FRAGMENT_PAY_SUCCESS = 4;
    // 确定Fragment的种类
    public static final String FRAGMENT_TYPE = "pay_fragment";
    // 所有Fragment共享的重要参数
    public static final String FRAGMENT_DATA = "pay_data";
    // 余额支付信息
    public static final String CURRENT_BALANCE = "current_balance";
    /**
     * Written only in the pay error and pay success states. onCreate uses the presence of this
     * key to reuse the saved trade and balance.
     */
    public static final String CURRENT_TRADE = "current_trade";

    /**
     * Payment method code as produced by payMethodCode (2 to 7), with 0 meaning none chosen;
     * onCreate replaces this initial 2 with the saved preference, which defaults to 0.
     */
    int payMethod = 2;
    /**
     * Shared trade; whenever it is replaced (restore in onCreate, pay error rebuild in
     * switchFragment), tradeManager.tradeInfo is pointed at the same new object.
     */
    public TradeManager.TradeInfo tradeInfo = new TradeManager.TradeInfo();
    public TradeManager tradeManager;

    /**
     * Amount in hundredths of a yuan, as updateBalanceView shows it: 12345 is displayed as
     * ￥123.45.
     */
    int balance = 0;
    /**
     * Points from ConfirmResult; generatePayMethods adds the points row only when this is positive
     * and copies it into tradeInfo.pointFee.
     */
    int pointFee = 0;

    /**
     * Returned by getCouponOff whenever the activity is not in the order-submit state.
     */
    int couponOff;

    /**
     * Shipping fee values from ConfirmResult; only their sum is stored in the trade.
     */
    HashMap<Integer, Integer> shippingFeeMap;
    String manfanDesc;
    private ArrayList<Coupon> coupons;
    private List<Manfan> manfanList;

    private int overseaStatus;

    private ArrayList<CartItem> mChosenCartItems;

    /**
     * Receives TradeManager results; registered in onCreate before any trade call.
     */
    private TradeCallback mPayListener = new TradeStatusCallback(this);
    /**
     * Groups the payment radio buttons; generatePayMethods clears and refills it on each call.
     */
    private PayMethodSelector payMethodSelector = new PayMethodSelector();

    FragmentNavigator fragmentNavigator;
    /**
     * One of the FRAGMENT_* values; saved in onSaveInstanceState and set by switchFragment after
     * each navigation.
     */
    private int payFragmentType;

    private LoadingDialog mLoadingDialog;

    public HashMap<Integer, Integer> getShippingFeeMap() {
        return shippingFeeMap;
    }

    /**
     * A null map gives 0; values 800 and 500 give 1300.
     */
    final int sumShippingFee() {
        if (shippingFeeMap == null) {
            return 0;
        } else {
            int sum = 0;
            for (Map.Entry<Integer, Integer> entry : shippingFeeMap.entrySet()) {
                sum += entry.getValue();
            }
            return sum;
        }
    }

    public int getShippingFee() {
        return tradeInfo.shippingFee;
    }

    private Address curAddress;

    public Address getCurAddress() {
        return curAddress;
    }

    public int getOverseaStatus() {
        return overseaStatus;
    }

    public ArrayList<CartItem> getChosenCartItemList() {
        return mChosenCartItems;
    }

    public int getPointFee() {
        return tradeInfo.pointFee;
    }

    public int getPrice() {
        return tradeInfo.totalPrice;
    }

    public int getOriginPrice() {
        // Holds the origin_price or origin_fee extra, which switchFragment stores in extraFee.
        return tradeInfo.extraFee;
    }

    public int getPayment() {
        return tradeInfo.getPayableAmount();
    }

    /**
     * On the order form the discount comes from the chosen coupon only once the price reaches its
     * threshold. With condition 10000 and denominations 1000, totalPrice 10000 gives 1000 and 9900
     * gives 0. Every other state returns the couponOff field.
     */
    public int getCouponOff() {
        int couponOff = this.couponOff;
        if (payFragmentType == FRAGMENT_ORDER_SUBMIT) {
            if (tradeInfo.coupon != null && tradeInfo.totalPrice >= tradeInfo.coupon.condition) {
                couponOff = tradeInfo.coupon.denominations;
            } else {
                couponOff = 0;
            }
        }
        return couponOff;
    }

    public String getManfanDesc() {
        return manfanDesc;
    }

    public List<Manfan> getManfanList() {
        return manfanList;
    }

    public ArrayList<Coupon> getCoupons() {
        return coupons;
    }

    public void setCurAddress(Address addr) {
        // A null address is ignored, so the previous address and addressId stay.
        if (addr != null) {
            curAddress = addr;
            tradeInfo.addressId = addr.mId;
        }
    }

    /**
     * Returns true only for a logged-in user whose phone is set and not flagged unverified. When
     * not logged in, it shows a toast, opens LoginActivity and finishes this activity. When the
     * phone is missing or unverified, it shows a non-cancelable dialog handled by
     * VerifyPhoneListener. Callers must stop on false, as showAuthCodeDialog does.
     */
    public boolean checkUserInfo() {

        boolean ret = true;
        // Also refreshes the userInfo field that showAuthCodeDialog and jumpToBindPhone read
        // afterwards.
        userInfo = UserInfoManager.getInstance().getUserInfo();

        if (!MizheApplication.getApp().isLogin()) {
            // 未登录
            Toast.makeText(PayActivity.this, R.string.login_fist, Toast.LENGTH_LONG).show();
            Intent intent = new Intent(PayActivity.this, LoginActivity.class);
            IntentUtils.startActivityAnimFromLeft(PayActivity.this, intent);
            finish();
            ret = false;
        } else {
            // A phone number only counts as unverified when mMultiSign is present; with a null
            // mMultiSign any non-empty tel passes.
            if (TextUtils.isEmpty(userInfo.tel)
                    || (userInfo.mMultiSign != null && !userInfo.mMultiSign.mTelephoneVerified)) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.hint_verify_phone);
                builder.setMessage(R.string.hint_bind_phone);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.bt_confirm, new VerifyPhoneListener(this));
                builder.show();
                ret = false;
            }

        }

        return ret;
    }

    /**
     * Uses the same shipping type shortcut: a matching type applies the address and redraws at
     * once. With no current address or a different type, it sends checkShipping with the trade's
     * cart ids and counts and shows loading. On that path curAddress stays unchanged and
     * newAddress holds the pending choice.
     */
    public void changeAddress(final Address address) {

        newAddress = address;

        if (curAddress == null || curAddress.mShippingType != newAddress.mShippingType) {
            tradeManager.checkShipping(address.mId, tradeInfo.cartIds, tradeInfo.nums);
            showLoading(getString(R.string.action_load));
        } else {
            setCurAddress(newAddress);
            refreshCurrentFragment();
        }

    }

    public void setCoupon(Coupon coupon) {
        tradeInfo.coupon = coupon;
    }

    public void setManfan(Manfan manfan) {
        // extraText changes only for a non-null offer, so clearing with null keeps the old
        // promotion title.
        tradeInfo.manfan = manfan;
        if (manfan != null)
            tradeInfo.extraText = manfan.promotionTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay);

        try {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            setSupportProgressBarIndeterminateVisibility(false);
        } catch (Exception e) {
        }

        fragmentNavigator = new FragmentNavigator(this);
        tradeManager = new TradeManager(this);

        Intent intent = getIntent();
        Bundle data = intent.getExtras();

        // 0 when never saved; generatePayMethods later replaces a zero or unsupported code.
        payMethod = PreferenceUtils.getInt(this, "pref_pay_method", 0);
        // A missing extra means the order form.
        payFragmentType = intent.getIntExtra(FRAGMENT_TYPE, FRAGMENT_ORDER_SUBMIT);

        // Saved state overrides the intent. The trade and balance are present only when the state
        // was saved on the pay error or pay success page.
        if (savedInstanceState != null) {
            payFragmentType = savedInstanceState.getInt(FRAGMENT_TYPE, FRAGMENT_ORDER_SUBMIT);
            data = savedInstanceState.getBundle(FRAGMENT_DATA);

            // Only the error and success states wrote these keys; other states rebuild from data
            // instead.
            if (savedInstanceState.containsKey(CURRENT_TRADE)) {
                tradeInfo = savedInstanceState.getParcelable(CURRENT_TRADE);
                balance = savedInstanceState.getInt(CURRENT_BALANCE);
            }

        }

        // Done after the restore so the manager gets the final tradeInfo object, restored or new.
        tradeManager.setTradeListener(mPayListener);
        tradeManager.tradeInfo = tradeInfo;

        // The bank is replaced even for a restored trade: from the pref_tenpay_bank JSON when
        // saved, else a default with type "0".
        tradeInfo.bank = new BankType();

        // data is either the intent extras or the saved bundle; a missing pay_direct reads as
        // false.
        tradeInfo.payDirect = data.getBoolean("pay_direct");

        String selectedTenpayBankStr = PreferenceUtils.getString(PayActivity.this,
                "pref_tenpay_bank");

        if (TextUtils.isEmpty(selectedTenpayBankStr)) {
            tradeInfo.bank.mBankType = "0";
            tradeInfo.bank.mDesc = "不足金额由其他方式支付";
        } else {
            BankType bankType = MizheApplication.getGson().fromJson(selectedTenpayBankStr,
                    BankType.class);
            tradeInfo.bank = bankType;
        }

        // Created before switchFragment, which may already start a trade query.
        waitingDialog = new PayResultWaitingDialog(this);
        switchFragment(payFragmentType, data);
    }

    /**
     * The saved extras are the original intent extras, so a restore rebuilds the page from the
     * same input. Only the pay error and pay success trades are saved, since the extras can't
     * rebuild them.
     * Removing the support fragment state keeps old fragments from coming back next to the ones
     * switchFragment creates.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        outState.putInt(FRAGMENT_TYPE, payFragmentType);
        outState.putBundle(FRAGMENT_DATA, getIntent().getExtras());
        if (payFragmentType == FRAGMENT_PAY_ERROR || payFragmentType == FRAGMENT_PAY_SUCCESS) {
            outState.putParcelable(CURRENT_TRADE, tradeInfo);
            outState.putInt(CURRENT_BALANCE, balance);
        }
        // 每次横竖屏切换都删除重建所有fragments
        outState.remove("android:support:fragments");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Only the order form, pay error and pay again fragments are redrawn; on the success page
     * nothing happens.
     */
    final void refreshCurrentFragment() {

        Fragment fragment = fragmentNavigator.findFragment(fragmentNavigator.currentTag());
        if (fragment instanceof PayFragment) {
            ((PayFragment) fragment).refreshView();
        } else if (fragment instanceof PayErrorFragment) {
            ((PayErrorFragment) fragment).refreshView();
        } else if (fragment instanceof PayAgainFragment) {
            ((PayAgainFragment) fragment).refreshView();
        }
    }

    /**
     * Reuses the original intent extras, so the order form reloads from the same ConfirmResult.
     */
    public void switchFragment(int type) {
        switchFragment(type,getIntent().getExtras());
    }

    /**
     * Any type other than 1, 2 or 3 falls into the pay success branch, and payFragmentType is set
     * only after navigation.
     */
    public void switchFragment(int type, Bundle data) {

        if (type == FRAGMENT_ORDER_SUBMIT) {
            try {
                actionBar.setTitle(R.string.title_order_submit);
            } catch (Exception e) {
            }

            // 基础信息
            tradeInfo.cartIds = data.getString("cate_ids");
            // Missing int extras become 0; ConfirmResult under result must be present, as its
            // fields are read directly.
            tradeInfo.couponsId = data.getString("coupon_brand_ids");
            tradeInfo.nums = data.getString("nums");
            tradeInfo.totalPrice = data.getInt("price", 0);
            tradeInfo.extraFee = data.getInt("origin_price", 0);

            ConfirmResult confirmResult = data.getParcelable("result");

            tradeInfo.expenses = data.getParcelableArrayList("expenses");

            // Without a recommended coupon, tradeInfo.coupon keeps whatever it held before.
            if (confirmResult.mRecCoupon != null) {
                setCoupon(confirmResult.mRecCoupon);
            }
            // Usable coupons with a tip become status 4, and unusable ones become status 3 and go
            // after the usable ones. Example: 3 usable (one with a tip) plus 2 unusable give a
            // list of 5. countUnusedCoupons then returns 3 and countUsedCoupons returns 2.
            for (Coupon coupon : confirmResult.coupons) {
                if (!TextUtils.isEmpty(coupon.tip)) {
                    coupon.status = 4;
                }
            }
            coupons = new ArrayList<Coupon>(confirmResult.coupons);
            for (Coupon coupon : confirmResult.na_coupons) {
                coupon.status = 3;
            }
            coupons.addAll(confirmResult.na_coupons);

            manfanList = confirmResult.manfan;

            balance = confirmResult.balance;
            pointFee = confirmResult.mPointFee;

            // 设置默认地址
            setCurAddress(confirmResult.address);

            tradeInfo.sign = confirmResult.sign;
            tradeInfo.timestamp = confirmResult.timestamp;
            shippingFeeMap = confirmResult.shippingFeeMap;
            tradeInfo.shippingFee = sumShippingFee();// 将shippingFee叠加起来
            overseaStatus = confirmResult.mOverseaStatus;
            mChosenCartItems = data.getParcelableArrayList("chosen_carts");

            fragmentNavigator.navigateTo(PayFragment.class.getName(), null);
            payFragmentType = FRAGMENT_ORDER_SUBMIT;

        } else if (type == FRAGMENT_PAY_ERROR) {
            // Checked before navigating, so currentTag is still the page being left; only leaving
            // the order form rebuilds the trade.
            if (TextUtils.equals(PayFragment.class.getName(), fragmentNavigator.currentTag())) {
                // 订单未创建就跳转到paierror，说明需要重新查询tradeinfo

                TradeManager.TradeInfo lastTrade = tradeInfo;
                // The new trade copies only id, prices, fees, balance, points and time. fixedPrice
                // freezes the old payable amount, and other fields such as coupon and remark
                // aren't carried over. The manager is repointed to the same object before the
                // status query.
                tradeInfo = new TradeManager.TradeInfo();
                tradeInfo.tradeId = lastTrade.tradeId;
                tradeInfo.totalPrice = lastTrade.totalPrice;
                tradeInfo.fixedPrice = lastTrade.getPayableAmount();
                tradeInfo.shippingFee = lastTrade.shippingFee;
                tradeInfo.balance = lastTrade.balance;
                tradeInfo.pointFee = lastTrade.pointFee;
                tradeInfo.tradeTime = lastTrade.tradeTime;
                tradeManager.tradeInfo = tradeInfo;

                queryTradeStatus();
            }

            if (actionBar != null) {
                actionBar.setTitle(R.string.title_price);
            }
            fragmentNavigator.navigateTo(PayErrorFragment.class.getName(), null);
            payFragmentType = FRAGMENT_PAY_ERROR;

        } else if (type == FRAGMENT_PAY_ORDER) {

            if (actionBar != null) {
                actionBar.setTitle(R.string.title_pay_order);
            }

            // tid is read as an int, so a missing tid becomes the string "0".
            tradeInfo.tradeId = String.valueOf(data.getInt("tid", 0));
            tradeInfo.totalPrice = data.getInt("total_fee", 0);
            tradeInfo.tradeTime = data.getLong("create_time", 0);
            tradeInfo.extraFee = data.getInt("origin_fee", 0);
            tradeInfo.fixedPrice = data.getInt("payment", 0);
            tradeInfo.shippingFee = data.getInt("shipping_fee", 0);
            tradeInfo.pointFee = data.getInt("point_fee", 0);

            tradeInfo.expenses = data.getParcelableArrayList("expenses");

            fragmentNavigator.navigateTo(PayAgainFragment.class.getName(), null);
            payFragmentType = FRAGMENT_PAY_ORDER;

            // Queried after the state is set, so results arrive with payFragmentType already
            // FRAGMENT_PAY_ORDER.
            queryTradeStatus();

        } else {// payFragmentType == FRAGMENT_PAY_SUCCESS

            Bundle bundle = new Bundle();
            // tradeId must be a decimal integer; parseInt throws NumberFormatException otherwise,
            // including for null.
            bundle.putInt("tid", Integer.parseInt(tradeInfo.tradeId));
            fragmentNavigator.navigateTo(PaySuccessFragment.class.getName(), bundle);
            payFragmentType = FRAGMENT_PAY_SUCCESS;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Closes any loading dialog still showing when the activity returns to the foreground.
        dismissLoading();
    }

    @Override
    protected void onDestroy() {
        // Stops work this activity started: pending trade requests, the status poller and the
        // countdown, and dismisses the auth dialog whose window belongs to this activity.
        if (tradeManager != null) {
            tradeManager.cancelRequests();
        }
        if (statusPoller != null) {
            statusPoller.stop();
        }
        if (authDialog != null) {
            authDialog.dismiss();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void queryTradeStatus() {
        showLoading(getString(R.string.action_load));
        tradeManager.processTrade(tradeInfo.tradeId);
    }

    /**
     * Returns true only on the pay error page, where a dialog offers leaving (CancelPayListener)
     * or continuing (ReprocessConfirmListener). On the success page it also opens HomeActivity at
     * tab 4 with from_pay set. Like every other page it then returns false, so default back
     * handling still runs.
     */
    @Override
    protected final boolean handleBackPressed() {

        boolean handled = true;
        if (TextUtils.equals(fragmentNavigator.currentTag(), PayErrorFragment.class.getName())) {
            ReprocessAction confirmListener = new ReprocessAction(this);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle(2131231350);
            dialogBuilder.setMessage(R.string.prompt_cancel_pay);
            dialogBuilder.setNegativeButton(R.string.button_leaver, new CancelPayListener(this));
            dialogBuilder.setPositiveButton(R.string.btn_conti_pay, new ReprocessConfirmListener(this,
                    confirmListener));
            dialogBuilder.show();
        } else {
            if (TextUtils.equals(fragmentNavigator.currentTag(), PaySuccessFragment.class.getName())) {

                Intent intent = new Intent(PayActivity.this, HomeActivity.class);
                intent.putExtra("from_pay", true);
                intent.putExtra("tab", 4);
                IntentUtils.startActivityAnimFromLeft(PayActivity.this, intent);
            }
            handled = false;
        }
        return handled;
    }

    /**
     * @brief 检验余额信息
     */
    public boolean getBalanceAvailable() {
        // Needs the balance row built by generatePayMethods, since balanceCheck is null before
        // that; a disabled box (zero balance) counts as unavailable even if checked.
        return balanceCheck.isChecked() && balanceCheck.isEnabled();
    }

    public int getBalance() {
        return balance;
    }

    TextView authCodeTip;
    EditText authCodeInput;
    Button sendCodeButton;

    /**
     * Latest send and verify requests; starting a new one finishes the old one if it hasn't
     * finished.
     */
    SendBalanceCodeRequest sendCodeRequest;
    VerifyBalanceCodeRequest verifyCodeRequest;
    AuthCodeHelper statusPoller;

    Dialog authDialog;
    /**
     * A single instance, built in onCreate and reused.
     */
    PayResultWaitingDialog waitingDialog;

    MIUserInfo userInfo;

    TextView dialogTitleText;

    LinearLayout productImageContainer;

    /**
     * 显示商品无法送达的提示，可返回购物车或修改收货地址
     */
    void showAddressErrorDialog(String title, String message, List items) {
        // A new dialog and view are built on each call, so the image row starts empty and the view
        // fields below point at the newest dialog.
        Dialog dialog = new Dialog(this, 2131492997);
        View view = LayoutInflater.from(this).inflate(2130968669, null);
        closeIcon = (ImageView) view.findViewById(2131624715);
        dialogTitleText = (TextView) view.findViewById(2131624714);
        dialogMessageText = (TextView) view.findViewById(2131624716);
        modifyAddressButton = (TextView) view.findViewById(2131624722);
        backToCartButton = (TextView) view.findViewById(2131624720);
        productImageContainer = (LinearLayout) view.findViewById(2131624719);
        productScroll = (HorizontalScrollView) view.findViewById(2131624718);
        cancelText = (TextView) view.findViewById(2131624717);

        // Scroll width is 90% of the screen width: 1080 pixels give 972.
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(
                (int) (Utils.getWidth(this) * 0.9), LinearLayout.LayoutParams.WRAP_CONTENT);
        productScroll.setLayoutParams(scrollParams);

        // Each item must be an MSItem or the cast fails; images are 60dp squares with 2.5dp
        // margins, and a null or empty list hides the row.
        if (items != null && items.size() > 0) {
            productScroll.setVisibility(View.VISIBLE);
            int imageSize = Utils.dip2px(this, 60.0f);
            int imageMargin = Utils.dip2px(this, 2.5f);
            for (int i = 0; i < items.size(); i++) {
                CustomDraweeView productImage = new CustomDraweeView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageSize, imageSize);
                params.setMargins(imageMargin, imageMargin, imageMargin, imageMargin);
                productImage.setLayoutParams(params);
                com.valsaro.mizhe.fresco.FrescoHelper.loadSmallImage(((MSItem) items.get(i)).img, productImage);
                productImageContainer.addView(productImage);
            }
        } else {
            productScroll.setVisibility(View.GONE);
        }

        dialogTitleText.setText(title);
        dialogMessageText.setText(message);
        // The back-to-cart, modify-address and close listeners get the dialog so they can dismiss
        // it; cancelText's listener gets only the activity.
        cancelText.setOnClickListener(new CancelTextClickListener(this));
        backToCartButton.setText("返回购物车");
        backToCartButton.setOnClickListener(new BackToCartListener(this, dialog));
        modifyAddressButton.setText("修改收货地址");
        modifyAddressButton.setOnClickListener(new ModifyAddressListener(this, dialog));
        closeIcon.setOnClickListener(new CloseDialogListener(this, dialog));

        dialog.setContentView(view);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Non-cancelable with one button; the three error dialogs differ only in listener:
     * ErrorBackListener, ErrorJumpListener with the intent, ErrorSwitchListener with the fragment
     * type.
     */
    public void showErrorBackDialog(String title, String message) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton("确定", new ErrorBackListener(this)).create().show();
    }

    public void showErrorJumpDailog(String title, String message, final Intent intent) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton("确定", new ErrorJumpListener(this, intent)).create().show();
    }

    public void showErrorSwitchDialog(String title, String message, final int fragmentType) {

        new AlertDialog.Builder(this)
                .setTitle(title)
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton("确定", new ErrorSwitchListener(this, fragmentType)).create().show();

    }

    public void createTrade() {

        // The trade gets the balance only when the balance box is checked and enabled, else 0.
        // Remark and invoice are read only from the order form. With no matching fragment, balance
        // and method keep their earlier values.
        Fragment fragment = fragmentNavigator.findFragment(fragmentNavigator.currentTag());

        if (fragment instanceof PayFragment) {
            PayFragment payFragment = (PayFragment) fragment;
            tradeInfo.balance = 0;
            if (getBalanceAvailable()) {
                tradeInfo.balance = balance;
            }
            tradeInfo.bankType = payMethod;
            tradeInfo.remark = payFragment.getRemark();
            tradeInfo.invoiceType = payFragment.getInvoiceType();
            tradeInfo.invoiceName = payFragment.getInvoice();
        } else if (fragment instanceof PayErrorFragment) {

            tradeInfo.balance = 0;
            if (getBalanceAvailable()) {
                tradeInfo.balance = balance;
            }
            tradeInfo.bankType = payMethod;

        } else if (fragment instanceof PayAgainFragment) {

            tradeInfo.balance = 0;
            if (getBalanceAvailable()) {
                tradeInfo.balance = balance;
            }
            tradeInfo.bankType = payMethod;
        }

        // Zero balance creates the trade at once; any balance goes through showAuthCodeDialog,
        // which may create it directly or stop at the login or phone check.
        if (tradeInfo.balance == 0) {
            showLoading(getString(R.string.action_submit_order));
            tradeManager.createTrade(tradeInfo);
        } else {
            showAuthCodeDialog();
        }

    }

    public void payTradeNow() {
        // Pays only while TimeUtils.timeSince of tradeTime plus the configured timeout is
        // negative; otherwise shows a non-cancelable expired-order dialog handled by
        // PayNowListener.
        if (TimeUtils.timeSince(tradeInfo.tradeTime + AppConfig.getInstance().getTradeTimeout()) < 0) {
            TradeManager tradeManager = this.tradeManager;
            TradeManager.TradeInfo tradeInfo = this.tradeInfo;

            // An empty balanceSign doesn't overwrite the manager's value.
            if (!TextUtils.isEmpty(tradeInfo.balanceSign)) {
                tradeManager.tradeInfo.balanceSign = tradeInfo.balanceSign;
            }
            tradeManager.payTrade(tradeInfo.tradeId, tradeInfo.totalPrice, tradeInfo.balance, tradeInfo.bankType,
                    tradeInfo.tradeTime);

            showLoading(getString(R.string.action_pay_order));

        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.title_submit_success);
            builder.setMessage(R.string.hint_expired_order);
            builder.setPositiveButton(R.string.bt_confirm, new PayNowListener(this));
            builder.setCancelable(false);
            builder.show();

        }

    }

    /**
     * Remembered balance checkbox choice read by updateBalanceView: -1 means none, 0 unchecked,
     * any other value checked.
     */
    int balanceChoice = -1;

    /**
     * 创建订单时的余额安全验证
     */
    public void showAuthCodeDialog() {

        // Order of checks: login and phone, then the authorized-address shortcut, then reuse of a
        // hidden dialog, and only then a new dialog.
        if (!checkUserInfo()) {
            return;
        }
        // An address with mAuthorized above 0 skips the SMS code and creates the trade right away.
        if (curAddress != null && curAddress.mAuthorized > 0) {

            showLoading(getString(R.string.action_submit_order));
            tradeManager.createTrade(tradeInfo);
            return;
        }

        // A reused dialog keeps its input field and send button from when it was first built.
        if (authDialog != null && !authDialog.isShowing()) {
            authDialog.show();
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_pay_dialog_authcode, null);
        authCodeTip = (TextView) view.findViewById(R.id.auth_code_msg);

        // Shows only the last four characters of tel, so tel needs at least four or substring
        // throws.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.tel)) {
            String msg = String.format(
                    "为了保证您的资金安全，使用余额支付需通过手机验证。验证码将发送到尾号为%s的手机",
                    userInfo.tel.substring(userInfo.tel.length() - 4));
            authCodeTip.setText(msg);
        }
        authCodeInput = (EditText) view.findViewById(R.id.auth_code);
        sendCodeButton = (Button) view.findViewById(R.id.send_code_button);
        sendCodeButton.setOnClickListener(new SendCodeClickListener(this));

        // Back can't close it; the negative button just closes, and the positive one goes to
        // AuthConfirmListener.
        builder.setView(view).setCancelable(false)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new AuthConfirmListener(this));
        builder.setTitle("安全验证");
        authDialog = builder.create();
        authDialog.show();
    }

    /**
     * 校验余额支付的验证码
     */
    void verifyAuthCode(String code) {
        // An unfinished earlier request is finished first, leaving one verify request active; the
        // result goes to verifyCodeListener.
        if (verifyCodeRequest != null && !verifyCodeRequest.isFinished) {
            verifyCodeRequest.finish();
        }
        verifyCodeRequest = new VerifyBalanceCodeRequest();
        verifyCodeRequest.setSupportCache(false);
        verifyCodeRequest.setCode(code);
        verifyCodeRequest.setRequestListener(verifyCodeListener);
        addRequestToQueue(verifyCodeRequest);
        showLoading("正在验证, 请稍候...");
    }

    /**
     * 跳转到绑定手机页面
     */
    void jumpToBindPhone() {
        Intent intent = new Intent(this, BindActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("user", userInfo);
        IntentUtils.startActivityAnimFromLeft(this, intent);
    }

    /**
     * 发送余额支付验证码并开始倒计时
     */
    void sendAuthCode() {
        // Same one-active-request rule as verifyAuthCode, with results going to sendCodeListener.
        if (sendCodeRequest != null && !sendCodeRequest.isFinished) {
            sendCodeRequest.finish();
        }
        sendCodeRequest = new SendBalanceCodeRequest();
        sendCodeRequest.setSupportCache(false);
        sendCodeRequest.setRequestListener(sendCodeListener);
        addRequestToQueue(sendCodeRequest);
        // Any running countdown is cancelled so only one timer updates the button: 60000 ms with
        // 1000 ms ticks. sendCodeButton must exist, so the auth dialog has to be built first.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new PaySendCodeCountdownTimer(this, 60000L, 1000L, sendCodeButton);
        countDownTimer.start();
        sendCodeButton.setEnabled(false);
    }

    public void generatePayMethods(ViewGroup payMethodContainer) {
        generatePayMethods(payMethodContainer, false);
    }

    /**
     * Moves the first entry whose code equals item to index 0 and shifts earlier ones right:
     * [alipay, weixin, tenpay] with 4 becomes [tenpay, alipay, weixin]. Unknown strings map to 2,
     * so they match item 2.
     */
    private static void moveToFront(List<String> list, int item) {

        int indexPosition = -1;

        for (int i = 0; i < list.size(); ++i) {

            if (payMethodCode(list.get(i)) == item) {

                indexPosition = i;
                break;
            }
        }

        // -1 means not found, 0 means already first; both leave the list as is.
        if (indexPosition <= 0)
            return;

        String selectedPayMethod = list.get(indexPosition);
        for (int i = indexPosition; i > 0; --i) {
            list.set(i, list.get(i - 1));
        }
        list.set(0, selectedPayMethod);
    }

    /**
     * @brief 选择支付方式
     * @param payMethodContainer
     * @param loadExtra
     */
    public void generatePayMethods(ViewGroup payMethodContainer, boolean loadExtra) {
        String selectedTenpayBankStr = PreferenceUtils.getString(PayActivity.this,
                "pref_tenpay_bank");

        // The bank is reread from the preference on every call, replacing the current
        // tradeInfo.bank.
        tradeInfo.bank = new BankType();

        if (TextUtils.isEmpty(selectedTenpayBankStr)) {
            tradeInfo.bank.mBankType = "0";
            tradeInfo.bank.mDesc = "不足金额由其他方式支付";
        } else {
            BankType bankType = MizheApplication.getGson().fromJson(selectedTenpayBankStr,
                    BankType.class);
            tradeInfo.bank = bankType;
        }

        // Old buttons are dropped so only rows added by this call take part in selection.
        payMethodSelector.clear();
        payMethodSelector.setChangeListener(new PayMethodChangeListener(this));

        // With loadExtra the coupon row and, when there are points, the points row come before the
        // balance row.
        if (loadExtra) {

            View couponLayout = View.inflate(this, R.layout.order_submit_coupon, payMethodContainer);
            couponLayout.findViewById(R.id.coupon_layout).setOnClickListener(new CouponRowClickListener(this));
            couponCheck = (CheckBox) couponLayout.findViewById(R.id.coupon_check);
            couponCheck.setOnCheckedChangeListener(new CouponCheckListener(this));
            couponText = (TextView) couponLayout.findViewById(R.id.coupon_desc);
            String text;
            // When no coupon is usable but some have status 3, the text gives the unusable count:
            // 0 usable and 2 unusable show 2. Otherwise it gives the usable count.
            if (countUnusedCoupons() <= 0 && countUsedCoupons() > 0) {
                text = String.format("不可用现金券%d张", countUsedCoupons());
            } else {
                text = String.format("可使用现金券%d张", countUnusedCoupons());
            }
            couponText.setText(text);

            if (tradeInfo.coupon != null) {
                showCashCouponText();
            }

            // Integer division sets the yuan figure: 250 points show as 2 yuan.
            if (pointFee > 0) {
                View pointLayout = View.inflate(this, R.layout.order_submit_points, payMethodContainer);

                pointText = (TextView) pointLayout.findViewById(R.id.point_desc);
                pointCheck = (CheckBox) pointLayout.findViewById(R.id.point_check);
                this.pointLayout = pointLayout.findViewById(R.id.point_layout);
                this.pointLayout.setOnClickListener(new PointRowClickListener(this));

                text = String.format("使用%d个米币抵用%d元", pointFee, (pointFee / 100));
                pointText.setText(text);
                // Checked by default, and tradeInfo.pointFee is set to match.
                pointCheck.setChecked(true);
                if (tradeInfo != null) {
                    tradeInfo.pointFee = pointFee;
                }
                pointCheck.setOnCheckedChangeListener(new PointCheckListener(this));
            }
        }
        // The balance row is always added; updateBalanceView hides it when the balance is 0.
        View balanceRow = View.inflate(this, R.layout.order_submit_balance, payMethodContainer);
        balanceText = (TextView) balanceRow.findViewById(R.id.balance_desc);
        balanceCheck = (CheckBox) balanceRow.findViewById(R.id.balance_check);
        balanceLayout = balanceRow.findViewById(R.id.balance_layout);

        balanceLayout.setOnClickListener(new BalanceRowClickListener(this));
        balanceCheck.setOnCheckedChangeListener(new BalanceCheckListener(this));
        updateBalanceView();

        List<String> payMethodCodes = AppConfig.getInstance().getPayMethods();

        // 当前支付方式不在可选列表中时清零
        boolean supported = false;
        // A code not found among the configured methods is reset to 0: saved 5 with config
        // [alipay, weixin] becomes 0.
        for (String code : payMethodCodes) {
            if (payMethod == payMethodCode(code)) {
                supported = true;
                break;
            }
        }
        if (!supported) {
            payMethod = 0;
        }

        // Example with [alipay, weixin, tenpay, tenpay_bank], payMethod 4 and last method weixin.
        // The first move gives [tenpay, alipay, weixin, tenpay_bank], and the second gives
        // [weixin, tenpay, alipay, tenpay_bank]. payMethod then becomes 3.
        if (loadExtra) {

            if (payMethod != 0) {
                moveToFront(payMethodCodes, payMethod);
            }

            final String tradeLastSubmitWay = AppConfig.getInstance().getLastPayMethod();

            if (!TextUtils.isEmpty(tradeLastSubmitWay)) {

                moveToFront(payMethodCodes, payMethodCode(tradeLastSubmitWay));

                // payMethod changes only when the exact last-method string is in the list.
                for (String code : payMethodCodes) {
                    if (TextUtils.equals(tradeLastSubmitWay, code)) {
                        payMethod = payMethodCode(code);
                        break;
                    }
                }
            }
        }

        // Falls back to the first configured method, so the list must not be empty or get(0)
        // throws.
        if (payMethod == 0) {
            payMethod = payMethodCode(payMethodCodes.get(0));
        }

        final int payMethod = this.payMethod;

        // With extras and more than 3 methods only the first 2 rows are shown;
        // MorePayMethodsListener gets the full reordered list and the chosen code.
        if (loadExtra && payMethodCodes.size() > 3) {
            addPayMethods(payMethodCodes, payMethodContainer, payMethod, 2);
            View morePayLayout = View.inflate(this, R.layout.order_submit_more, payMethodContainer);

            morePayLayout.findViewById(R.id.order_submit_more_bt).setOnClickListener(
                    new MorePayMethodsListener(this, payMethodContainer, payMethodCodes, payMethod));
        } else {
            addPayMethods(payMethodCodes, payMethodContainer, payMethod);
        }
    }

    /**
     * Any other string, null included, gives 2, the same as alipay.
     */
    private static int payMethodCode(String code) {
        int payMethod = 2;
        if (TextUtils.equals(code, "alipay")) {
            payMethod = 2;
        } else if (TextUtils.equals(code, "weixin")) {
            payMethod = 3;
        } else if (TextUtils.equals(code, "tenpay")) {
            payMethod = 4;
        } else if (TextUtils.equals(code, "tenpay_bank")) {
            payMethod = 5;
        } else if (TextUtils.equals(code, "alipay_wap")) {
            payMethod = 6;
        } else if (TextUtils.equals(code, "alipay_web_bank")) {
            payMethod = 7;
        }
        return payMethod;

    }

    private static String getPayMethodHint(String methodTitle) {

        HashMap<String, String> payMethodHints = AppConfig.getInstance().getPayMethodHints();

        // Gives "" when there is no hint map or no non-empty entry for the code.
        return payMethodHints == null ? "" : !TextUtils
                .isEmpty(payMethodHints.get(methodTitle)) ? payMethodHints.get(methodTitle) : "";
    }

    final void addPayMethods(List<String> payMethodCodes, ViewGroup payMethodContainer, int payMethod) {
        addPayMethods(payMethodCodes, payMethodContainer, payMethod, payMethodCodes.size());
    }

    private void addPayMethods(List<String> payMethodCodes, ViewGroup payMethodContainer,
            int payMethod, int num) {

        // A num of 0 or less, or at least the list size, shows every method: 5 codes with num 2
        // add 2 rows, and with num 0 add 5.
        if (num >= payMethodCodes.size() || num <= 0) {
            num = payMethodCodes.size();
        }

        // Each known code inflates its row into the container and tags the radio with its code.
        // The radio is checked when it matches payMethod and then registered with
        // payMethodSelector. Unknown strings add no row.
        for (int i = 0; i < num; i++) {
            String pmCode = payMethodCodes.get(i);

            if (TextUtils.equals(pmCode, "alipay")) {

                String pmHint = getPayMethodHint(pmCode);

                View aliPayRow = View.inflate(this, R.layout.order_submit_alipay, payMethodContainer);
                RadioButton aliPayRadio = (RadioButton) aliPayRow.findViewById(R.id.alipay_radio);

                aliPayRow.findViewById(R.id.alipay_layout).setOnClickListener(
                        new AlipayRowListener(this, aliPayRadio));

                TextView hintText = (TextView) aliPayRow.findViewById(R.id.alipay_channel_hint);
                if (TextUtils.isEmpty(pmHint)) {
                    hintText.setVisibility(View.GONE);
                } else {
                    hintText.setVisibility(View.VISIBLE);
                    hintText.setText(pmHint);
                }

                aliPayRadio.setTag(2);
                if (2 == payMethod) {
                    aliPayRadio.setChecked(true);
                }

                payMethodSelector.addButton(aliPayRadio);

            } else if (TextUtils.equals(pmCode, "weixin")) {

                String pmHint = getPayMethodHint(pmCode);

                View weixinRow = View.inflate(this, R.layout.order_submit_weixin, payMethodContainer);
                RadioButton weixinRadio = (RadioButton) weixinRow.findViewById(R.id.weixin_radio);

                weixinRow.findViewById(R.id.weixin_layout).setOnClickListener(
                        new WeixinRowListener(this, weixinRadio));

                TextView hintText = (TextView) weixinRow.findViewById(R.id.weixin_channel_hint);
                if (TextUtils.isEmpty(pmHint)) {
                    hintText.setVisibility(View.GONE);
                } else {
                    hintText.setVisibility(View.VISIBLE);
                    hintText.setText(pmHint);
                }
                weixinRadio.setTag(3);
                if (3 == payMethod) {
                    weixinRadio.setChecked(true);
                }
                payMethodSelector.addButton(weixinRadio);

            } else if (TextUtils.equals(pmCode, "tenpay")) {

                String pmHint = getPayMethodHint(pmCode);

                View tenPayRow = View.inflate(this, R.layout.order_submit_tenpay, payMethodContainer);
                RadioButton tenpayRadio = (RadioButton) tenPayRow.findViewById(R.id.tenpay_radio);

                tenPayRow.findViewById(R.id.tenpay_layout).setOnClickListener(
                        new TenpayRowListener(this, tenpayRadio));

                TextView hintText = (TextView) tenPayRow.findViewById(R.id.tenpay_channel_hint);
                if (TextUtils.isEmpty(pmHint)) {
                    hintText.setVisibility(View.GONE);
                } else {
                    hintText.setVisibility(View.VISIBLE);
                    hintText.setText(pmHint);
                }
                tenpayRadio.setTag(4);
                if (4 == payMethod) {
                    tenpayRadio.setChecked(true);
                }
                payMethodSelector.addButton(tenpayRadio);

            } else if (TextUtils.equals(pmCode, "tenpay_bank")) {

                String pmHint = getPayMethodHint(pmCode);
                View tenpayBankRow = View.inflate(this, R.layout.order_submit_tenpay_bank,
                        payMethodContainer);
                RadioButton tenpayBankRadio = (RadioButton) tenpayBankRow
                        .findViewById(R.id.tenpay_bank_radio);
                tenpayBankRow.findViewById(R.id.tenpay_bank_layout).setOnClickListener(
                        new TenpayBankRowListener(this, tenpayBankRadio));
                TextView hintText = (TextView) tenpayBankRow.findViewById(R.id.tenpay_bank_channel_hint);
                if (TextUtils.isEmpty(pmHint)) {
                    hintText.setVisibility(View.GONE);
                } else {
                    hintText.setVisibility(View.VISIBLE);
                    hintText.setText(pmHint);
                }
                tenpayBankRadio.setTag(5);
                if (5 == payMethod) {
                    tenpayBankRadio.setChecked(true);
                }
                payMethodSelector.addButton(tenpayBankRadio);

                // Only this row has a bank label and change button, which onActivityResult updates
                // after a bank is picked.
                bankDescText = (TextView) tenpayBankRow.findViewById(R.id.selected_tenpay_bank);
                bankChangeButton = (Button) tenpayBankRow.findViewById(R.id.select_tenpay_bank);
                bankChangeButton.setOnClickListener(new BankSelectListener(this, tenpayBankRadio));
                if (tradeInfo.bank != null) {
                    bankDescText.setText(tradeInfo.bank.mDesc);
                    bankChangeButton.setVisibility(View.VISIBLE);
                }
            } else if (TextUtils.equals(pmCode, "alipay_wap")) {

                String pmHint = getPayMethodHint(pmCode);

                View aliPayRow = View.inflate(this, R.layout.order_submit_alipay_wap, payMethodContainer);
                RadioButton aliPayRadio = (RadioButton) aliPayRow.findViewById(R.id.alipay_wap_radio);

                aliPayRow.findViewById(R.id.alipay_wap_layout).setOnClickListener(
                        new AlipayWapRowListener(this, aliPayRadio));

                TextView hintText = (TextView) aliPayRow.findViewById(R.id.alipay_wap_channel_hint);
                if (TextUtils.isEmpty(pmHint)) {
                    hintText.setVisibility(View.GONE);
                } else {
                    hintText.setVisibility(View.VISIBLE);
                    hintText.setText(pmHint);
                }

                aliPayRadio.setTag(6);
                if (6 == payMethod) {
                    aliPayRadio.setChecked(true);
                }

                payMethodSelector.addButton(aliPayRadio);
            } else if (TextUtils.equals(pmCode, "alipay_web_bank")) {

                String pmHint = getPayMethodHint(pmCode);

                View aliPayRow = View.inflate(this, R.layout.order_submit_alipay_web_bank,
                        payMethodContainer);
                RadioButton aliPayRadio = (RadioButton) aliPayRow.findViewById(R.id.alipay_web_bank_radio);

                aliPayRow.findViewById(R.id.alipay_web_bank_layout).setOnClickListener(
                        new AlipayWebBankRowListener(this, aliPayRadio));

                TextView hintText = (TextView) aliPayRow.findViewById(R.id.alipay_web_bank_channel_hint);
                if (TextUtils.isEmpty(pmHint)) {
                    hintText.setVisibility(View.GONE);
                } else {
                    hintText.setVisibility(View.VISIBLE);
                    hintText.setText(pmHint);
                }

                aliPayRadio.setTag(7);
                if (7 == payMethod) {
                    aliPayRadio.setChecked(true);
                }

                payMethodSelector.addButton(aliPayRadio);
            }
        }
    }

    private TextView bankDescText;
    TextView couponText;
    private TextView pointText;
    private View pointLayout;
    private Button bankChangeButton;
    CheckBox couponCheck, pointCheck;
    TextView dialogMessageText, modifyAddressButton, backToCartButton, cancelText;
    ImageView closeIcon;
    HorizontalScrollView productScroll;

    private void showCashCouponText() {

        // tradeInfo.coupon must be non-null; a denomination of 500 shows as 5 yuan and checks the
        // coupon box.
        int couponOff = (tradeInfo == null ? 0 : tradeInfo.coupon.denominations);
        String text = String.format("使用现金券抵用%d元", couponOff / 100);
        couponText.setText(text);
        couponCheck.setChecked(true);
    }

    /**
     * Counts every coupon not marked 3, including the status 4 ones with tips.
     */
    final int countUnusedCoupons() {
        if (coupons == null) {
            return 0;
        } else {
            int total = 0;
            for (Coupon coupon : coupons) {
                if (coupon.status != 3) {
                    ++total;
                }
            }
            return total;
        }
    }

    private int countUsedCoupons() {
        if (coupons == null) {
            return 0;
        } else {
            int total = 0;
            for (Coupon coupon : coupons) {
                if (coupon.status == 3) {
                    ++total;
                }
            }
            return total;
        }
    }

    /**
     * 跳转到现金券选择页面
     */
    void jumpToCouponSelector() {
        Intent intent = new Intent(this, CouponActivity.class);
        intent.putExtra("fragment_type", 0);
        intent.putExtra("total_fee", getPrice());
        intent.putParcelableArrayListExtra("coupons", getCoupons());
        // Request code 10001 is handled in onActivityResult.
        startActivityForResult(intent, 10001);
    }

    private TextView balanceText;
    CheckBox balanceCheck;
    private View balanceLayout;

    Address newAddress;

    /**
     * 记录已提交的订单号，超过10条时丢弃最早的一条
     */
    static void saveTradeId(String tradeId) {
        try {
            String array = PreferenceUtils.getString(MizheApplication.getApp(), "pref_pay_tid_array");
            if (!TextUtils.isEmpty(array)) {
                String[] arrays = array.split("-");
                if (arrays.length > 10) {
                    tradeId = array.substring(arrays[0].length() + 1) + "-" + tradeId;
                } else {
                    tradeId = array + "-" + tradeId;
                }
            }
            PreferenceUtils.setString(MizheApplication.getApp(), "pref_pay_tid_array", tradeId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the id was found and the list rewritten; just the first match is
     * removed, and an empty list or id returns false.
     */
    static boolean removeTradeId(String tradeId) {
        boolean flag = false;
        try {
            String array = PreferenceUtils.getString(MizheApplication.getApp(),
                    "pref_pay_tid_array");

            if (TextUtils.isEmpty(array) || TextUtils.isEmpty(tradeId)) {
                return flag;
            }

            String[] arrays = array.split("-");
            int pos = -1;
            for (int i = 0, count = arrays.length; i < count; i++) {
                if (TextUtils.equals(arrays[i], tradeId)) {
                    pos = i;
                    break;
                }
            }

            if (pos > -1) {
                String updateArrays = null;
                // The remaining entries are joined again with dashes, leaving out the found one.
                List<String> remaining = new ArrayList<String>();
                for (int i = 0; i < arrays.length; i++) {
                    if (i != pos) {
                        remaining.add(arrays[i]);
                    }
                }
                updateArrays = TextUtils.join("-", remaining);

                PreferenceUtils.setString(MizheApplication.getApp(), "pref_pay_tid_array",
                        updateArrays);
                flag = !flag;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return flag;
    }

    public int getPayBank() {
        return payMethod;
    }

    /**
     * @brief 更新余额显示
     */
    final void updateBalanceView() {

        int balance = getBalance();
        // A zero or negative balance disables and hides the row, so getBalanceAvailable reports
        // false.
        if (balance > 0) {
            // 有余额时才显示
            String balanceStr = String.format("￥%.2f", balance / 100.0);
            this.balanceText.setText(balanceStr);

            // A remembered choice wins; without one the box is checked only for a user whose phone
            // is verified.
            if (balanceChoice != -1) {
                balanceCheck.setChecked(balanceChoice != 0);
            } else {
                final MIUserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
                if (userInfo != null && userInfo.mMultiSign != null
                        && userInfo.mMultiSign.mTelephoneVerified) {
                    // 有余额默认打开
                    balanceCheck.setChecked(true);
                } else {
                    balanceCheck.setChecked(false);
                }
            }
            balanceCheck.setEnabled(true);
            balanceLayout.setVisibility(View.VISIBLE);
        } else {
            balanceText.setText("￥0.00");
            balanceCheck.setEnabled(false);
            balanceLayout.setVisibility(View.GONE);
        }
    }

    public void jumpBankSelector() {
        Intent intent = new Intent(this, BankTypeSelectorActivity.class);
        IntentUtils.startActivityForResultAnimZoomIn(this, intent, REQ_SELECT_BANK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQ_SELECT_BANK) {
                // Expects a bank_type extra, and bankDescText and bankChangeButton must exist from
                // the tenpay_bank row.
                tradeInfo.bank = data.getParcelableExtra("bank_type");

                bankDescText.setText(tradeInfo.bank.mDesc);
                bankChangeButton.setVisibility(View.VISIBLE);

            } else if (10001 == requestCode) {
                // The coupon extra must be non-null, as showCashCouponText reads its
                // denominations.
                Coupon coupon = data.getParcelableExtra("coupon");
                setCoupon(coupon);
                showCashCouponText();
            }
        }
    }

    /**
     * Created with the activity, so every send or verify request reports to the same two
     * listeners.
     */
    ApiRequestListener<CommonData> sendCodeListener = new SendCodeResultListener(this);

    ApiRequestListener<CommonData> verifyCodeListener = new VerifyCodeResultListener(this);

    PaySendCodeCountdownTimer countDownTimer;

    /**
     * 停止倒计时并恢复发送验证码按钮
     */
    void resetSendCodeButton() {
        // The timer is cleared so that sendAuthCode and PaySendCodeCountdownTimer see no countdown running.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (sendCodeButton != null) {
            sendCodeButton.setEnabled(true);
            sendCodeButton.setText(getString(R.string.action_send_code));
        }
    }

    /**
     * Loading Dialog
     */

    final void showLoading(String message) {
        // Any earlier dialog is closed first, so at most one loading dialog is referenced; back
        // can't cancel it.
        dismissLoading();

        mLoadingDialog = new LoadingDialog(this, R.style.dialog, message);
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show();
    }

    final void dismissLoading() {
        // The reference is cleared only when the dialog is showing.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

}
