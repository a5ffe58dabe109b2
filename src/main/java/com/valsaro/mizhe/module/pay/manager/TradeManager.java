/*
 * Drives one checkout against the server: it confirms the order, creates or updates the trade,
 * processes it, and pays either from balance or through an external pay channel. It then polls the
 * trade status. State lives in the shared TradeInfo, which createTrade installs and the listener
 * classes update as replies arrive. Every other request method reads that TradeInfo, so it must be
 * set first. Each kind of request keeps one instance in flight, because starting a new one
 * finishes the unfinished previous one. Replies come back through listener objects built once in
 * the constructor, which report TradeResult values to the single TradeResultListener.
 */
package com.valsaro.mizhe.module.pay.manager;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.BankType;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.ConfirmResult;
import com.valsaro.mizhe.model.Coupon;
import com.valsaro.mizhe.model.Expense;
import com.valsaro.mizhe.model.Manfan;
import com.valsaro.mizhe.model.net.request.TradeConfirmRequest;
import com.valsaro.mizhe.module.pay.model.CheckShippingData;
import com.valsaro.mizhe.module.pay.model.PayAdditionalParams;
import com.valsaro.mizhe.module.pay.model.PayResult;
import com.valsaro.mizhe.module.pay.model.ProcessResult;
import com.valsaro.mizhe.module.pay.model.TradeCreateResult;
import com.valsaro.mizhe.module.pay.request.CheckTradeShippingRequest;
import com.valsaro.mizhe.module.pay.request.CreateTradeByPointRequest;
import com.valsaro.mizhe.module.pay.request.CreateTradeRequest;
import com.valsaro.mizhe.module.pay.request.GetTradeStatusRequest;
import com.valsaro.mizhe.module.pay.request.ProcTradeRequest;
import com.valsaro.mizhe.module.pay.request.TradeBalancePayRequest;
import com.valsaro.mizhe.module.pay.request.UpdTradeRequest;
import com.valsaro.mizhe.net.ApiRequestDispatcher;
import com.valsaro.mizhe.pay.PayChannel;
import com.valsaro.mizhe.pay.PayChannelFactory;
import com.valsaro.mizhe.utils.CountDownTimer2;
import com.valsaro.mizhe.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class TradeManager {
    /**
     * Null until createTrade runs or a caller assigns it; requestConfirm, createTradeByPoint,
     * processTrade, payTrade and the poller all dereference it.
     */
    public TradeInfo tradeInfo;
    BaseActivity activity;
    /**
     * Public and mutable, so any caller can change the bank_id sent for a channel; an id absent
     * from the map gives null from get.
     */
    public static Map<Integer, String> payChannelNames;
    private int createMode;
    private TradeConfirmRequest confirmRequest;
    private CreateTradeRequest createRequest;
    private CreateTradeByPointRequest createByPointRequest;
    private UpdTradeRequest updateRequest;
    /**
     * At most one poller exists, because startStatusPolling stops the old one first and
     * cancelPending stops and clears it.
     */
    PayStatusPoller statusPoller;
    private TradeBalancePayRequest balancePayRequest;
    private GetTradeStatusRequest tradeStatusRequest;
    private ProcTradeRequest processRequest;
    private CheckTradeShippingRequest shippingRequest;
    /**
     * Package-visible so the listener classes can read it; the listeners here check it for null
     * before calling, so clearing it mutes their later results.
     */
    TradeResultListener resultListener;

    /**
     * Each callback is created once and reused for every request of its kind, so any state a
     * listener keeps carries over from one request to the next.
     */
    private RequestListener<ConfirmResult> confirmCallback;
    private PayChannel.PayCallback payCallback;
    private RequestListener<TradeCreateResult> createCallback;
    private RequestListener<TradeCreateResult> createByPointCallback;
    private RequestListener<CommonData> updateCallback;
    private RequestListener<PayResult> balancePayCallback;
    private RequestListener<PayResult> tradeStatusCallback;
    private RequestListener<ProcessResult> processCallback;
    private RequestListener<CheckShippingData> shippingCallback;

    // pay channel id -> bank_id sent to the server
    static {
        payChannelNames = new HashMap<>();
        // Several channel ids share one bank_id string: 2, 6 and 7 map to one value, 4 and 5 to
        // another.
        payChannelNames.put(2, "alipay");
        payChannelNames.put(3, "weixin");
        payChannelNames.put(4, "tenpay");
        payChannelNames.put(5, "tenpay");
        payChannelNames.put(6, "alipay");
        payChannelNames.put(7, "alipay");
    }

    public TradeManager(BaseActivity activity) {
        this.createMode = 0;
        // Every listener holds this manager and reads tradeInfo and resultListener from it when a
        // reply arrives.
        this.confirmCallback = new ConfirmListener(this);
        this.payCallback = new PayResultHandler(this);
        this.createCallback = new TradeCreateListener(this);
        this.createByPointCallback = new CreateTradeCallback(this);
        this.updateCallback = new UpdateTradeCallback(this);
        this.balancePayCallback = new BalancePayCallback(this);
        this.tradeStatusCallback = new TradeStatusCallback(this);
        this.processCallback = new ProcessTradeCallback(this);
        this.shippingCallback = new CheckShippingCallback(this);
        this.activity = activity;
    }

    /**
     * Replacing the listener also affects replies still pending, since the listeners read this
     * field only when they deliver.
     */
    public final void setResultListener(final TradeResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Builds a fresh confirm from tradeInfo; ConfirmListener calls this again, with checkShipping
     * cleared, after a shipping or oversea-price deny.
     */
    public final void requestConfirm() {
        // Finishing the unfinished previous confirm leaves only the latest one running.
        if (this.confirmRequest != null && !this.confirmRequest.isFinished) {
            this.confirmRequest.finish();
        }
        this.confirmRequest = new TradeConfirmRequest();
        this.confirmRequest.setFirstRequest(false);
        this.confirmRequest.setCartIds(this.tradeInfo.cartIds);
        this.confirmRequest.setNums(this.tradeInfo.quantities);
        this.confirmRequest.setAid(this.tradeInfo.addressId);
        this.confirmRequest.setCouponIds(this.tradeInfo.couponBrandIds);
        this.confirmRequest.setUseCashBalance(this.tradeInfo.useCashBalance);
        this.confirmRequest.setCheckShipping(this.tradeInfo.checkShipping);
        // Points count only when usePointFee is set: a pointDiscount of 300 sends 300, otherwise 0
        // is sent even if pointDiscount is non-zero.
        if (this.tradeInfo.usePointFee) {
            this.confirmRequest.setUsePointFee(this.tradeInfo.pointDiscount);
        } else {
            this.confirmRequest.setUsePointFee(0);
        }
        // TextUtils.isEmpty is true for both null and "", so either one leaves the coupon unset.
        if (!TextUtils.isEmpty(this.tradeInfo.couponId)) {
            this.confirmRequest.setCouponId(this.tradeInfo.couponId);
        }
        // payDirectType is sent whenever payDirectInfo exists, unlike createTrade, which leaves
        // out negative types.
        if (this.tradeInfo.payDirectInfo != null) {
            this.confirmRequest.setPayDirectType(this.tradeInfo.payDirectInfo.payDirectType);
            if (!TextUtils.isEmpty(this.tradeInfo.payDirectInfo.groupCode)) {
                this.confirmRequest.setGroupCode(this.tradeInfo.payDirectInfo.groupCode);
            }
        }
        if (this.tradeInfo.payDirect) {
            this.confirmRequest.setPayDirect();
        }

        this.confirmRequest.setRequestListener(this.confirmCallback);
        ApiRequestDispatcher.dispatch(this.confirmRequest);
    }

    /**
     * Installs the given TradeInfo, then updates the trade if it already has an id, or creates a
     * new one otherwise; both paths send computePayment() as payment and the channel's bank_id.
     */
    public final void createTrade(final TradeInfo tradeInfo) {
        this.tradeInfo = tradeInfo;
        // The default tradeId is "", so a fresh TradeInfo takes the create path; after a
        // successful create stores the id, a later call takes the update path.
        if (!TextUtils.isEmpty(this.tradeInfo.tradeId)) {
            LogUtils.warn("zhangsan", "create trade, but trade id is aready exist!" + this.tradeInfo.tradeId);
            if (this.updateRequest != null && !this.updateRequest.isFinished) {
                this.updateRequest.finish();
            }
            this.updateRequest = new UpdTradeRequest();
            // The update carries the tid, ts and sign that TradeCreateListener stored from the
            // create reply.
            this.updateRequest.mEntityParams.put("tid", this.tradeInfo.tradeId);
            this.updateRequest.mEntityParams.put("ts", this.tradeInfo.timestamp);
            this.updateRequest.mEntityParams.put("sign", this.tradeInfo.sign);
            this.updateRequest.mEntityParams.put("balance", this.tradeInfo.balance);
            this.updateRequest.mEntityParams.put("payment", this.tradeInfo.computePayment());
            // payChannel is autoboxed for the lookup; a channel id not in the map, such as 0,
            // yields null.
            this.updateRequest.mEntityParams.put("bank_id", payChannelNames.get(this.tradeInfo.payChannel));
            this.updateRequest.setRequestListener(this.updateCallback);
            ApiRequestDispatcher.dispatch(this.updateRequest);
        } else {
            this.createMode = 1;
            if (this.createRequest != null && !this.createRequest.isFinished) {
                this.createRequest.finish();
            }
            (this.createRequest = new CreateTradeRequest()).mEntityParams.put("cart_ids", this.tradeInfo.cartIds);
            this.createRequest.mEntityParams.put("nums", this.tradeInfo.quantities);
            this.createRequest.mEntityParams.put("aid", this.tradeInfo.addressId);
            this.createRequest.mEntityParams.put("remark", this.tradeInfo.remark);
            this.createRequest.mEntityParams.put("bank_id", payChannelNames.get(this.tradeInfo.payChannel));
            // With payMode 1 the payment is sent as 0; otherwise the stored payment is sent, which
            // stays -1 until something sets it.
            this.createRequest.mEntityParams.put("payment", this.tradeInfo.computePayment());
            this.createRequest.mEntityParams.put("shipping_fee", this.tradeInfo.shippingFee);
            this.createRequest.mEntityParams.put("ts", this.tradeInfo.timestamp);
            this.createRequest.mEntityParams.put("sign", this.tradeInfo.sign);
            // retry_time counts the WAIT: replies TradeCreateListener has seen, starting at 0.
            this.createRequest.mEntityParams.put("retry_time", this.tradeInfo.retryTime);
            this.createRequest.mEntityParams.put("point_fee", this.tradeInfo.pointFee);
            if (this.tradeInfo.payDirectInfo != null) {
                // A negative payDirectType is left out of the request.
                if (this.tradeInfo.payDirectInfo.payDirectType >= 0) {
                    this.createRequest.mEntityParams.put("pay_direct_type", this.tradeInfo.payDirectInfo.payDirectType);
                }
                if (!TextUtils.isEmpty(this.tradeInfo.payDirectInfo.groupCode)) {
                    this.createRequest.mEntityParams.put("group_code", this.tradeInfo.payDirectInfo.groupCode);
                }
            }
            if (this.tradeInfo.payDirect) {
                this.createRequest.mEntityParams.put("pay_direct", true);
            }
            if (!TextUtils.isEmpty(this.tradeInfo.balanceSign)) {
                this.createRequest.mEntityParams.put("balance_sign", this.tradeInfo.balanceSign);
            }
            if (!TextUtils.isEmpty(this.tradeInfo.couponBrandIds)) {
                this.createRequest.mEntityParams.put("my_coupon_brand_ids", this.tradeInfo.couponBrandIds);
            }
            if (!TextUtils.isEmpty(this.tradeInfo.couponId)) {
                this.createRequest.mEntityParams.put("coupon_id", this.tradeInfo.couponId);
            }
            // Only the serial_id of manfanCoupon is sent.
            if (this.tradeInfo.manfanCoupon != null) {
                this.createRequest.mEntityParams.put("mf_coupon_id", this.tradeInfo.manfanCoupon.serial_id);
            }
            this.createRequest.mEntityParams.put("balance", this.tradeInfo.balance);
            // 添加发票的类型和抬头
            if (this.tradeInfo.invoiceType != 0 && !TextUtils.isEmpty(this.tradeInfo.invoiceName)) {
                this.createRequest.mEntityParams.put("invoice_name", this.tradeInfo.invoiceName);
                this.createRequest.mEntityParams.put("invoice_type", this.tradeInfo.invoiceType);
            }
            this.createRequest.setRequestListener(this.createCallback);
            ApiRequestDispatcher.dispatch(this.createRequest);
        }
    }

    /**
     * Creates a trade paid with points from the ts, sign, address and cart ids already in
     * tradeInfo; its reply goes to createByPointCallback.
     */
    public final void createTradeByPoint() {
        this.createMode = 1;
        if (this.createByPointRequest != null && !this.createByPointRequest.isFinished) {
            this.createByPointRequest.finish();
        }
        this.createByPointRequest = new CreateTradeByPointRequest();
        this.createByPointRequest.mEntityParams.put("ts", this.tradeInfo.timestamp);
        this.createByPointRequest.mEntityParams.put("sign", this.tradeInfo.sign);
        this.createByPointRequest.mEntityParams.put("aid", this.tradeInfo.addressId);
        this.createByPointRequest.mEntityParams.put("cart_ids", this.tradeInfo.cartIds);
        this.createByPointRequest.setRequestListener(this.createByPointCallback);
        ApiRequestDispatcher.dispatch(this.createByPointRequest);
    }

    /**
     * Only the trade id is taken from the argument; the manager's own tradeInfo, including
     * useCashBalance, stays in use, so it must already be set.
     */
    public final void processTrade(final TradeInfo tradeInfo) {
        this.tradeInfo.tradeId = tradeInfo.tradeId;
        if (this.processRequest != null && !this.processRequest.isFinished) {
            this.processRequest.finish();
        }
        this.processRequest = new ProcTradeRequest();
        this.processRequest.setRequestListener(this.processCallback);
        this.processRequest.mEntityParams.put("tid", this.tradeInfo.tradeId);
        this.processRequest.setUseCashBalance(this.tradeInfo.useCashBalance);
        ApiRequestDispatcher.dispatch(this.processRequest);
    }

    /**
     * Records the payment details on tradeInfo, then pays from balance when totalFee is 0, or
     * through an external channel when tradeState is not 2; state 2 or an unlisted channel id
     * sends nothing.
     */
    public final void payTrade(final String tradeId, final int payAmount, final int payStatus, final int payChannelId, final long payTimestamp) {
        // payment starts at -1, so a tradeInfo whose payment is negative is refused here as well
        // as an empty id.
        if (TextUtils.isEmpty(tradeId) || this.tradeInfo.payment < 0) {
            LogUtils.error("zhangsan", "pay trade failed, tradeId is Empty");
        } else {
            this.tradeInfo.tradeId = tradeId;
            this.tradeInfo.payAmount = payAmount;
            this.tradeInfo.payStatus = payStatus;
            this.tradeInfo.payChannel = payChannelId;
            this.tradeInfo.payTimestamp = payTimestamp;
            // A totalFee of 0 routes to the balance-pay request and no channel is opened.
            if (this.tradeInfo.totalFee == 0) {
                MobclickAgent.onEvent(this.activity, "kPayType", "kBalancePay");
                if (this.balancePayRequest != null && !this.balancePayRequest.isFinished) {
                    this.balancePayRequest.finish();
                }
                this.balancePayRequest = new TradeBalancePayRequest();
                this.balancePayRequest.mEntityParams.put("tid", this.tradeInfo.tradeId);
                // When balanceSign is null the sign sent is "-".
                if (this.tradeInfo.balanceSign != null) {
                    this.balancePayRequest.setSign(this.tradeInfo.balanceSign);
                } else if (this.tradeInfo.totalFee == 0) {
                    this.balancePayRequest.setSign("-");
                }
                this.balancePayRequest.setRequestListener(this.balancePayCallback);
                ApiRequestDispatcher.dispatch(this.balancePayRequest);
            } else if (this.tradeInfo.tradeState != 2) {
                final Map<String, String> hashMap = new HashMap<>();
                hashMap.put("out_trade_no", this.tradeInfo.tradeId);
                // When presellStep is non-zero the charge uses presellTotal instead of totalFee.
                if (this.tradeInfo.presellStep != 0) {
                    // Cents become whole units with two decimals: 9990 gives "99.90"; Locale.US
                    // keeps a dot as the separator in every locale.
                    hashMap.put("total_fee", String.format(Locale.US, "%.2f", this.tradeInfo.presellTotal / 100.0));
                } else {
                    hashMap.put("total_fee", String.format(Locale.US, "%.2f", this.tradeInfo.totalFee / 100.0));
                }
                PayChannel payChannel = null;
                // The channel id chooses the PayChannel; ids 4 and 5 both use factory channel 4,
                // and an id not listed leaves payChannel null.
                switch (this.tradeInfo.payChannel) {
                    case 2: {
                        if (this.activity != null) {
                            MobclickAgent.onEvent(this.activity, "kPayType", "kAliPay");
                        }
                        payChannel = PayChannelFactory.createChannel(2);
                        break;
                    }
                    case 3: {
                        if (this.activity != null) {
                            MobclickAgent.onEvent(this.activity, "kPayType", "kWeixinPay");
                        }
                        payChannel = PayChannelFactory.createChannel(3);
                        break;
                    }
                    // Id 5 sends bankType.mBankType as bank_type only when a BankType is set,
                    // while id 4 always sends "0"; ids 5 and 7 log no analytics event.
                    case 5:
                        payChannel = PayChannelFactory.createChannel(4);
                        if (this.tradeInfo.bankType != null) {
                            hashMap.put("bank_type", this.tradeInfo.bankType.mBankType);
                            break;
                        }
                        break;
                    case 4: {
                        if (this.activity != null) {
                            MobclickAgent.onEvent(this.activity, "kPayType", "kTenpayBank");
                        }
                        payChannel = PayChannelFactory.createChannel(4);
                        hashMap.put("bank_type", "0");
                        break;
                    }
                    case 7: {
                        payChannel = PayChannelFactory.createChannel(7);
                        break;
                    }
                    case 6: {
                        if (this.activity != null) {
                            MobclickAgent.onEvent(this.activity, "kPayType", "kAliPayWap");
                        }
                        payChannel = PayChannelFactory.createChannel(6);
                        break;
                    }
                }
                // The channel reports back through PayResultHandler, which starts status polling
                // on success.
                if (payChannel != null) {
                    payChannel.setCallback(this.payCallback);

                    payChannel.startPay(this.activity, hashMap);
                }

            }
        }
    }

    /**
     * Called after a channel reports success; stopping the earlier poller first keeps a single
     * poller ticking.
     */
    public final void startStatusPolling() {
        if (this.statusPoller != null) {
            this.statusPoller.stopPolling();
        }
        (this.statusPoller = new PayStatusPoller()).start2();
    }

    /**
     * Clearing resultListener first means listeners that check it for null, such as
     * TradeCreateListener, drop replies that arrive later; it then stops the shipping, process,
     * create and update requests and the poller.
     */
    public final void cancelPending() {
        this.resultListener = null;
        if (this.shippingRequest != null && !this.shippingRequest.isFinished) {
            this.shippingRequest.finish();
        }
        if (this.processRequest != null && !this.processRequest.isFinished) {
            this.processRequest.finish();
            this.processRequest = null;
        }
        if (this.createRequest != null && !this.createRequest.isFinished) {
            this.createRequest.finish();
            this.createRequest = null;
        }
        if (this.updateRequest != null && !this.updateRequest.isFinished) {
            this.updateRequest.finish();
            this.updateRequest = null;
        }
        if (this.statusPoller != null) {
            this.statusPoller.stopPolling();
            this.statusPoller = null;
        }
    }

    /**
     * Polls trade status after a channel payment. It is built with 60000 ms and 10000 ms, sends a
     * status request from each onTick and reports a timeout from onFinish. It reads the outer
     * manager's tradeInfo, tradeStatusRequest and resultListener.
     */
    final class PayStatusPoller extends CountDownTimer2 {
        public PayStatusPoller() {
            super(60000L, 10000L);
        }

        @Override
        public final void onTick(final long millisUntilFinished) {
            // Finishing the previous unfinished status request leaves only the newest poll running
            // when a reply is slower than the tick.
            if (tradeStatusRequest != null && !tradeStatusRequest.isFinished) {
                tradeStatusRequest.finish();
            }
            tradeStatusRequest = new GetTradeStatusRequest();
            tradeStatusRequest.mRequestParams.put("tid", tradeInfo.tradeId);
            // presell_step is sent only when presellStep is non-zero.
            if (tradeInfo.presellStep != 0) {
                tradeStatusRequest.mRequestParams.put("presell_step", tradeInfo.presellStep);
            }
            tradeStatusRequest.setRequestListener(tradeStatusCallback);
            ApiRequestDispatcher.dispatch(tradeStatusRequest);
        }

        @Override
        public final void onFinish() {
            if (tradeStatusRequest != null && !tradeStatusRequest.isFinished) {
                tradeStatusRequest.finish();
                tradeStatusRequest = null;
            }
            // The timeout goes out as category 4 with code 3 and a fixed message, only if a
            // listener is still set.
            final TradeResult<Object> tradeResult = new TradeResult<Object>(4);
            tradeResult.resultCode = 3;
            tradeResult.message = "支付超时";
            if (resultListener != null) {
                resultListener.onResult(tradeResult);
            }
        }

        /**
         * Finishes any pending status request before cancel(), so no poll from this poller is left
         * running.
         */
        public final void stopPolling() {
            if (tradeStatusRequest != null && !tradeStatusRequest.isFinished) {
                tradeStatusRequest.finish();
                tradeStatusRequest = null;
            }
            this.cancel();
        }
    }

    /**
     * Holds the whole checkout state; money fields such as totalFee are in cents. Only part of the
     * fields are parceled: payMode, serviceFee, insuranceFee, realPayment, totalPayment,
     * verifyToken, expenses and others come back at their Java defaults after a round trip, so
     * computePayment then ignores any payMode that was set.
     */
    public static class TradeInfo implements Parcelable {
        public int tradeState;
        public String tradeId;
        public String cartIds;
        public Coupon selectedCoupon;
        public Manfan manfanCoupon;
        public String quantities;
        public String shippingTemplate;
        public int presellStep;
        public int presellTotal;
        public int totalFee;
        public int payAmount;
        public int addressId;
        /**
         * -1 marks an unset payment, which payTrade refuses; the Parcel constructor overwrites it
         * with the parceled value.
         */
        public int payment = -1;
        public int serviceFee;
        public int shippingFee;
        public int insuranceFee;
        public int payMode;
        public int pointNum;
        public int pointFee;
        public int discountFee;
        public int pointDiscount;
        public int payChannel;
        public int payStatus;
        public String extraInfo;
        public String note;
        public String remark;
        public PayResult payResult;
        public List<Expense> expenses;
        public int timestamp;
        public int retryTime;
        public boolean payDirect;
        public String sign;
        public long payTimestamp;
        public BankType bankType;
        public String couponBrandIds;
        public int invoiceType;
        public String invoiceName;
        /**
         * Both default to true; ConfirmListener clears checkShipping before it retries a denied
         * confirm.
         */
        public boolean checkShipping = true;
        public boolean useCashBalance = true;
        public PayAdditionalParams payDirectInfo;
        public String couponId;
        public boolean usePointFee;
        public int balance;
        public String balanceSign;
        /** Token of the balance SMS check (SubmitTradeCallback). */
        public String verifyToken;
        public long createTime;
        public String promotionTitle;
        /** Left to pay through the channel, and the order total, from the last confirm/process. */
        public int realPayment;
        public int totalPayment;
        public boolean usedCashBalance;
        public int cashBalanceCost;
        public String cashBalanceText;
        /** Bought at once from the product page rather than from the cart. */
        public boolean fromGoBuy;
        /** 1 for a points exchange (coinCost coins). */
        public int exchangeType;
        public int coinCost;
        public static final Creator<TradeInfo> CREATOR = new TradeInfoCreator();

        /**
         * The marker byte only selects this overload; it is ignored and parsing is delegated.
         */
        TradeInfo(final Parcel parcel, final byte marker) {
            this(parcel);
        }

        public TradeInfo() {
            this.tradeState = 0;
            this.tradeId = "";
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them; adding, removing or
         * reordering a field must change both, or every later value is read from the wrong slot.
         */
        private TradeInfo(final Parcel parcel) {
            this.tradeState = 0;
            this.tradeId = "";
            this.payment = -1;
            this.checkShipping = true;
            this.useCashBalance = true;
            this.tradeState = parcel.readInt();
            this.tradeId = parcel.readString();
            this.cartIds = parcel.readString();
            this.quantities = parcel.readString();
            this.addressId = parcel.readInt();
            this.payChannel = parcel.readInt();
            // Nested Parcelables are read with their own class loaders; a null written by
            // writeParcelable reads back as null.
            this.bankType = parcel.readParcelable(BankType.class.getClassLoader());
            this.selectedCoupon = parcel.readParcelable(Coupon.class.getClassLoader());
            this.manfanCoupon = parcel.readParcelable(Manfan.class.getClassLoader());
            this.pointNum = parcel.readInt();
            this.payAmount = parcel.readInt();
            this.payment = parcel.readInt();
            this.shippingFee = parcel.readInt();
            this.pointDiscount = parcel.readInt();
            this.payStatus = parcel.readInt();
            this.invoiceType = parcel.readInt();
            this.invoiceName = parcel.readString();
            this.timestamp = parcel.readInt();
            this.sign = parcel.readString();
            this.balanceSign = parcel.readString();
            this.remark = parcel.readString();
            this.payTimestamp = parcel.readLong();
            this.note = parcel.readString();
            this.retryTime = parcel.readInt();
            // Booleans travel as one byte, 1 for true and 0 for false, matching writeToParcel.
            this.payDirect = (parcel.readByte() != 0);
            this.presellTotal = parcel.readInt();
            this.presellStep = parcel.readInt();
            this.checkShipping = (parcel.readByte() != 0);
            this.useCashBalance = (parcel.readByte() != 0);
            this.usePointFee = (parcel.readByte() != 0);
            this.couponId = parcel.readString();
            this.balance = parcel.readInt();
            this.totalFee = parcel.readInt();
            this.discountFee = parcel.readInt();
            this.pointFee = parcel.readInt();
            this.shippingTemplate = parcel.readString();
            this.extraInfo = parcel.readString();
        }

        /** The order total, in cents. */
        public final int getPrice() {
            return this.totalPayment;
        }

        /** What the pay channel is to charge, in cents. */
        public final int getPayAmount() {
            return this.realPayment;
        }

        /**
         * payMode 1 forces 0; any other mode returns payment as stored, for example 2500, or -1
         * when it was never set.
         */
        public final int computePayment() {
            if (this.payMode == 1) {
                return 0;
            }
            return this.payment;
        }

        /**
         * Adds shipping and insurance to computePayment: a payment of 2500, shipping of 600 and
         * insurance of 100 give 3200.
         */
        public final int computeTotal() {
            return this.computePayment() + this.shippingFee + this.insuranceFee;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Must stay in step with the Parcel constructor field for field; bankType, selectedCoupon
         * and manfanCoupon go in as nested Parcelables.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.tradeState);
            dest.writeString(this.tradeId);
            dest.writeString(this.cartIds);
            dest.writeString(this.quantities);
            dest.writeInt(this.addressId);
            dest.writeInt(this.payChannel);
            dest.writeParcelable(this.bankType, 0);
            dest.writeParcelable(this.selectedCoupon, 0);
            dest.writeParcelable(this.manfanCoupon, 0);
            dest.writeInt(this.pointNum);
            dest.writeInt(this.payAmount);
            dest.writeInt(this.payment);
            dest.writeInt(this.shippingFee);
            dest.writeInt(this.pointDiscount);
            dest.writeInt(this.payStatus);
            dest.writeInt(this.invoiceType);
            dest.writeString(this.invoiceName);
            dest.writeInt(this.timestamp);
            dest.writeString(this.sign);
            dest.writeString(this.balanceSign);
            dest.writeString(this.remark);
            dest.writeLong(this.payTimestamp);
            dest.writeString(this.note);
            dest.writeInt(this.retryTime);
            dest.writeByte((byte) (this.payDirect ? 1 : 0));
            dest.writeInt(this.presellTotal);
            dest.writeInt(this.presellStep);
            dest.writeByte((byte) (this.checkShipping ? 1 : 0));
            dest.writeByte((byte) (this.useCashBalance ? 1 : 0));
            dest.writeByte((byte) (this.usePointFee ? 1 : 0));
            dest.writeString(this.couponId);
            dest.writeInt(this.balance);
            dest.writeInt(this.totalFee);
            dest.writeInt(this.discountFee);
            dest.writeInt(this.pointFee);
            dest.writeString(this.shippingTemplate);
            dest.writeString(this.extraInfo);
        }
    }

    /**
     * category tells which step produced the result (1 create, 3 channel pay, 4 poll timeout, 11
     * confirm in the classes here). resultCode gives the outcome: 0 success, 1 failure, and 3, 4,
     * 5 and 6 are step-specific. data holds the reply where a step attaches one, and message holds
     * the error text.
     */
    public static final class TradeResult<T> {
        public int category;
        public T data;
        public int resultCode;
        public String message;

        public TradeResult(final int category) {
            this.category = category;
        }

        /**
         * category stays 0 here until set; PayResultHandler sets it to 3 right after building one.
         */
        public TradeResult() {
        }
    }

    /**
     * One callback serves every step and receives the raw TradeResult, so a receiver checks
     * category before casting data.
     */
    public interface TradeResultListener {
        void onResult(final TradeResult result);
    }
}
