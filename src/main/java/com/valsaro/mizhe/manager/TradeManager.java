/*
 * Drives an order from the shipping check through creation or update, payment and server-side
 * processing, reporting each step to one TradeListener tied to a BaseActivity. createTrade must
 * run first because it sets tradeInfo, which payTrade, processTrade and every callback read and
 * write. A new trade goes create request, then createTradeListener, then payTrade; a trade that
 * already has an id goes update request, then updTradeListener, then payTrade. payTrade pays from
 * balance when it covers the total, otherwise it hands the rest to a PayProcessor picked by bank
 * type. The check, create, update, process and balance-pay slots each finish an unfinished earlier
 * request before queueing a new one.
 */
package com.valsaro.mizhe.manager;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.ActForbidden;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.pay.PayCallback;
import com.valsaro.mizhe.pay.PayProcessor;
import com.valsaro.mizhe.pay.PayProcessorFactory;
import com.valsaro.mizhe.model.BankType;
import com.valsaro.mizhe.model.CheckShippingData;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.Coupon;
import com.valsaro.mizhe.model.Expense;
import com.valsaro.mizhe.model.Manfan;
import com.valsaro.mizhe.model.Order;
import com.valsaro.mizhe.model.ProcessResult;
import com.valsaro.mizhe.model.TradeCreateResult;
import com.valsaro.mizhe.model.net.request.ApiError;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;
import com.valsaro.mizhe.model.net.request.CheckTradeShippingRequest;
import com.valsaro.mizhe.model.net.request.CreateTradeRequest;
import com.valsaro.mizhe.model.net.request.GetTradeStatusRequest;
import com.valsaro.mizhe.model.net.request.ProcTradeRequest;
import com.valsaro.mizhe.model.net.request.TradeBalancePayRequest;
import com.valsaro.mizhe.model.net.request.UpdTradeRequest;
import com.valsaro.mizhe.utils.MizheLog;
import com.valsaro.mizhe.utils.OpenAppSchemeUtils;
import com.valsaro.mizhe.views.MizheDialog;
import com.valsaro.mizhe.views.MizheDialogOnClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 实现订单相关操作
 */
public final class TradeManager {
	
	/**
	 * Set to STATE_CREATE_TRADE only by the create branch of createTrade. createTradeListener
	 * ignores a success unless it holds that value, and the balance-pay callbacks and a failed
	 * update put it back to 0.
	 */
	private int tradeState = 0;
	private static final int STATE_CREATE_TRADE = 1;
	/**
	 * Maps a TradeInfo.bankType code to the channel name sent as bank in create and update
	 * requests. Codes 4 and 5 share one name, and 2, 6 and 7 share another; a code not listed
	 * gives null.
	 */
	public static Map<Integer, String> bankNames = new HashMap<Integer, String>();
	
	static {
		bankNames.put(2, "alipay");
		bankNames.put(3, "weixin");
		bankNames.put(4, "tenpay");
		bankNames.put(5, "tenpay");
		bankNames.put(6, "alipay");
		bankNames.put(7, "alipay");
	}
	
	/**
	 * Parcelable snapshot of one checkout: cart lines, address, payment choice, discounts and
	 * amounts. Amounts are integers that payTrade divides by 100 to format the fee with two
	 * decimals.
	 */
	public static class TradeInfo implements Parcelable{
		/**
		 * Server status. createTradeListener copies it from the create reply, and the status
		 * listener only ever moves it upward.
		 */
		public int status = 0;
		public String tradeId = "";
		public String cartIds;
		public String nums;
		public int addressId;
        public int bankType;
        public BankType bank;
        public Coupon coupon;
        public Manfan manfan;
        public List<Expense> expenses;
        public int extraFee;
        public int totalPrice;
        public int fixedPrice;
        public int shippingFee;
        public int pointFee;
		public int balance;
		public int invoiceType;
		public String invoiceName;
		public int timestamp;
		public String sign;
		public String balanceSign;
		public String couponsId;
		public String remark;
		public long tradeTime;
		public String extraText;
		public boolean payDirect;
		public int retryTime;
		
		/**
		 * 商品金额：包含市场发起的各类活动
		 */
		public final int getPayableAmount() {
			// Example: totalPrice 10000, pointFee 500 and a coupon with condition 8000 and
			// denominations 1000 give 8500. With no coupon and fixedPrice 5000 the result is 5000,
			// and pointFee is ignored. The coupon test uses totalPrice before the point deduction,
			// so 8200 with 500 points still meets an 8000 condition.
			int itemAmount;
			if (fixedPrice != 0 && coupon == null) {
				// 检查是否有固定价格活动，有，则计算商品金额 = 固定价
				itemAmount = fixedPrice;
			} else {
				itemAmount = totalPrice - pointFee;
				if (coupon != null && totalPrice >= coupon.condition) {
					// 有优惠券且满足条件，计算商品金额 = 商品总价-积分抵扣-优惠券
					itemAmount -= coupon.denominations;
				}
			}
			
			return itemAmount;
		}
		
		/**
		 * 总金额（含邮费+商品金额）
		 */
		public final int getTotalWithShipping() {
			// Example: payable 8500 plus shippingFee 1000 gives 9500. This is the figure compared
			// with balance throughout TradeManager.
			return getPayableAmount() + shippingFee;
		}
		
		public TradeInfo() {
			
		}
		
		/**
		 * Reads fields in exactly the order writeToParcel writes them. Adding or moving a field on
		 * one side without the other shifts every later read. The boolean is stored as one byte,
		 * and any nonzero value means true.
		 */
		private TradeInfo(Parcel in) {
			status = in.readInt();
			tradeId = in.readString();
			cartIds = in.readString();
			nums = in.readString();
			addressId = in.readInt();
			bankType = in.readInt();
			bank = in.readParcelable(BankType.class.getClassLoader());
			coupon = in.readParcelable(Coupon.class.getClassLoader());
            manfan = in.readParcelable(Manfan.class.getClassLoader());
            extraFee = in.readInt();
			totalPrice = in.readInt();
            fixedPrice = in.readInt();
            shippingFee = in.readInt();
            pointFee = in.readInt();
            balance = in.readInt();
			invoiceType = in.readInt();
			invoiceName = in.readString();
			timestamp = in.readInt();
			sign = in.readString();
			balanceSign = in.readString();
			remark = in.readString();
			tradeTime = in.readLong();
			extraText = in.readString();
			retryTime = in.readInt();
			payDirect = in.readByte() != 0;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(status);
			dest.writeString(tradeId);
			dest.writeString(cartIds);
			dest.writeString(nums);
			dest.writeInt(addressId);
			dest.writeInt(bankType);
			// Nested parcelables are written with flags 0 and read back in the constructor with
			// their own class loaders.
			dest.writeParcelable(bank, 0);
			dest.writeParcelable(coupon, 0);
            dest.writeParcelable(manfan, 0);
            dest.writeInt(extraFee);
			dest.writeInt(totalPrice);
            dest.writeInt(fixedPrice);
            dest.writeInt(shippingFee);
            dest.writeInt(pointFee);
            dest.writeInt(balance);
			dest.writeInt(invoiceType);
			dest.writeString(invoiceName);
			dest.writeInt(timestamp);
			dest.writeString(sign);
			dest.writeString(balanceSign);
			dest.writeString(remark);
			dest.writeLong(tradeTime);
			dest.writeString(extraText);
			dest.writeInt(retryTime);
			dest.writeByte((byte) (payDirect ? 1 : 0));
		}
		
		public static final Parcelable.Creator<TradeInfo> CREATOR = new  Parcelable.Creator<TradeManager.TradeInfo>() {

			@Override
			public TradeInfo createFromParcel(Parcel source) {
				return new TradeInfo(source);
			}

			@Override
			public TradeInfo[] newArray(int size) {
				return new TradeInfo[size];
			}
		};
	}
	
	/**
	 * 流程管理中心
	 */
	public TradeInfo tradeInfo;
	
	/**
	 * 定时轮询
	 */
	TradePollTask pollTask;
	/**
	 * 订单管理更新接口
	 */
	TradeListener tradeListener;
	
	/**
	 * 关联的Activity
	 */
	BaseActivity activity;
	
	/**
	 * The activity is used for dialogs and analytics, and it is the context handed to pay
	 * processors and listener callbacks.
	 */
	public TradeManager(BaseActivity activity) {
		this.activity = activity;
	}
	public final void setTradeListener(TradeListener listener) {
		tradeListener = listener;
	}
	
    private CheckTradeShippingRequest checkShippingRequest;
	/**
	 * Asks the server for shipping data for the given address and cart lines. The answer reaches
	 * tradeListener.onShippingCheck through checkShippingListener; a failure only shows an alert.
	 */
	public final void checkShipping(int addressId, String cartIds, String nums) {
		if (checkShippingRequest != null && !checkShippingRequest.isFinished)
			checkShippingRequest.finish();
		checkShippingRequest = new CheckTradeShippingRequest();
		checkShippingRequest.setAddressId(addressId)
		.setCartIds(cartIds).setNums(nums);
		checkShippingRequest.setRequestListener(checkShippingListener);
		MizheApplication.getApp().getRequestQueue().add(checkShippingRequest);
	}
	
	private CreateTradeRequest createTradeRequest;
	/**
	 * Stores trade as tradeInfo. It then either updates the existing trade, when tradeId is
	 * non-empty, or creates a new one; both paths end in payTrade once the server succeeds.
	 */
	public final void createTrade(TradeInfo trade) {
		// 1. 设置订单基本信息
		tradeInfo = trade;

		// 2.订单已经创建
		if (!TextUtils.isEmpty(tradeInfo.tradeId)) {
			MizheLog.w("jdoe", "create trade, but trade id is aready exist!" + tradeInfo.tradeId);
			if (updTradeRequest != null && !updTradeRequest.isFinished)
				updTradeRequest.finish();
			updTradeRequest = new UpdTradeRequest();
			updTradeRequest.setTradeId(tradeInfo.tradeId);
			updTradeRequest.setTimestamp(tradeInfo.timestamp);
			updTradeRequest.setSign(tradeInfo.sign);
			// The balance sent is the smaller of balance and the total with shipping. For a total
			// of 9500, a balance of 12000 sends 9500, while a balance of 3000 sends 3000.
			if (tradeInfo.balance >= tradeInfo.getTotalWithShipping()) {
				updTradeRequest.setBalance(tradeInfo.getTotalWithShipping());
			} else {
				updTradeRequest.setBalance(tradeInfo.balance);
			}
			updTradeRequest.setPrice(tradeInfo.getPayableAmount());
			updTradeRequest.setBank(bankNames.get(tradeInfo.bankType));
			updTradeRequest.setSupportCache(false);
			updTradeRequest.setRequestListener(updTradeListener);
			MizheApplication.getApp().getRequestQueue().add(updTradeRequest);
		} else {
			// Marks the create path so that createTradeListener acts on the reply.
			tradeState = STATE_CREATE_TRADE;
			if (createTradeRequest != null && !createTradeRequest.isFinished)
				createTradeRequest.finish();

			// 3.开始调用createTrade接口
			createTradeRequest = new CreateTradeRequest();
			createTradeRequest.setSupportCache(false);
			createTradeRequest.setCartIds(tradeInfo.cartIds);
			createTradeRequest.setNums(tradeInfo.nums);
			createTradeRequest.setAddressId(tradeInfo.addressId)
			.setRemark(tradeInfo.remark)
			.setBank(bankNames.get(tradeInfo.bankType))
			.setPrice(tradeInfo.getPayableAmount())
			.setShippingFee(tradeInfo.shippingFee)
			.setPointFee(tradeInfo.pointFee)
			.setTimestamp(tradeInfo.timestamp).setSign(tradeInfo.sign)
			.setRetryTime(tradeInfo.retryTime);
			// Optional values are passed only when present, so an empty sign or coupon id, or a
			// null coupon or manfan, never reaches the request.
			if (tradeInfo.payDirect) {
				createTradeRequest.setPayDirect();
			}
			if (!TextUtils.isEmpty(tradeInfo.balanceSign)) {
				createTradeRequest.setBalanceSign(tradeInfo.balanceSign);
			}
			if (!TextUtils.isEmpty(tradeInfo.couponsId)) {
				createTradeRequest.setCouponsId(tradeInfo.couponsId);
			}
			if (tradeInfo.coupon != null) {
				createTradeRequest.setCouponId(tradeInfo.coupon.serial_number);
			}
			if (tradeInfo.manfan != null) {
				createTradeRequest.setManfanId(tradeInfo.manfan.serial_id);
			}
			// Same balance cap as the update branch.
			if (tradeInfo.balance >= tradeInfo.getTotalWithShipping()) {
				createTradeRequest.setBalance(tradeInfo.getTotalWithShipping());
			} else {
				createTradeRequest.setBalance(tradeInfo.balance);
			}
			// Invoice details go out only when both a nonzero type and a non-empty name are
			// present.
			if (tradeInfo.invoiceType != 0 && !TextUtils.isEmpty(tradeInfo.invoiceName)) {
				createTradeRequest.setInvoiceName(tradeInfo.invoiceName)
				.setInvoiceType(tradeInfo.invoiceType);
			}
			createTradeRequest.setRequestListener(createTradeListener);
			MizheApplication.getApp().getRequestQueue().add(createTradeRequest);
		}
	}
	
	/**
	 * 更新/验证订单接口
	 */
	private UpdTradeRequest updTradeRequest;
	
	private ProcTradeRequest procTradeRequest;
	/**
	 * Overwrites tradeInfo.tradeId, so tradeInfo must already exist. The reply goes to
	 * procTradeListener, whose SUCCESS case calls this method again with the same id.
	 */
	public final void processTrade(String tradeId) {
		tradeInfo.tradeId = tradeId;
		if (procTradeRequest != null && !procTradeRequest.isFinished)
			procTradeRequest.finish();
		procTradeRequest = new ProcTradeRequest();
		procTradeRequest.setSupportCache(false);
		procTradeRequest.setRequestListener(procTradeListener);
		procTradeRequest.setTradeId(tradeInfo.tradeId);
		MizheApplication.getApp().getRequestQueue().add(procTradeRequest);
	}
	
	private TradeBalancePayRequest tradeBalancePayRequest;
	/**
	 * 支付订单：余额足够时用余额支付，否则调用第三方支付
	 */
	public final void payTrade(String tradeId, int totalPrice, int balance, int bankType, long tradeTime) {
		// Returns without any callback when tradeId is empty or totalPrice is not positive.
		// Otherwise it copies the arguments into tradeInfo, which must already be set.
		if (TextUtils.isEmpty(tradeId) ||
			totalPrice <= 0) {
			MizheLog.e("jdoe", "pay trade failed, tradeId is Empty");
			return;
		}
		tradeInfo.tradeId = tradeId;
		tradeInfo.totalPrice = totalPrice;
		tradeInfo.balance = balance;
		tradeInfo.bankType = bankType;
		tradeInfo.tradeTime = tradeTime;
		
		// totalPrice was just replaced, so the comparison uses the new price with the stored
		// pointFee, coupon, fixedPrice and shippingFee. A total of 9500 against a balance of 9500
		// is paid from balance.
		if (tradeInfo.getTotalWithShipping() <= balance) {
            // 充值账户足够支付，直接支付
            // Mobclick 统计用户支出比例
            MobclickAgent.onEvent(activity, "kPayType", "kBalancePay");
            if (tradeBalancePayRequest != null && !tradeBalancePayRequest.isFinished) {
            	tradeBalancePayRequest.finish();
            }
            tradeBalancePayRequest = new TradeBalancePayRequest();
            tradeBalancePayRequest.setTradeId(tradeInfo.tradeId);
            // The sign is set only when balanceSign is non-null.
            if (tradeInfo.balanceSign != null) {
            	tradeBalancePayRequest.setSign(tradeInfo.balanceSign);
            }
            tradeBalancePayRequest.setRequestListener(balancePayListener);
            MizheApplication.getApp().getRequestQueue().add(tradeBalancePayRequest);
        } else {
            // 充值账户余额不足以支付，调用支付
        	if (tradeInfo.status != 2) {
        		PayCallback callback = payCallback;
        		Map<String, String> params = new HashMap<String, String>();
        		params.put("out_trade_no", tradeInfo.tradeId);
        		// The fee is the part the balance does not cover, formatted with a dot decimal. A
        		// total of 9500 with a balance of 2000 gives 75.00.
        		params.put("total_fee", String.format(Locale.US, "%.2f", (tradeInfo.getTotalWithShipping() - tradeInfo.balance) / 100.0));
        		PayProcessor payProcessor = null;
        		
        		// Codes 2, 3, 4, 6 and 7 each pick the processor of the same number, and code 4
        		// also sends bank_type 0. Code 5 reuses the processor for 4, with the bank chosen
        		// in tradeInfo.bank. Any other code leaves payProcessor null, so nothing is paid
        		// and no callback fires.
        		switch (tradeInfo.bankType) {
    			case 2:
    				if (activity != null) {
    					MobclickAgent.onEvent(activity, "kPayType", "kAliPay");
    				}
    				payProcessor = PayProcessorFactory.getPayProcessor(2);
    				break;
    			//微信支付
    			case 3:
    				if (activity != null) {
    					MobclickAgent.onEvent(activity, "kPayType", "kWeixinPay");
    				}
    				payProcessor = PayProcessorFactory.getPayProcessor(3);
    				break;
    			case 4:
    				if (activity != null) {
    					MobclickAgent.onEvent(activity, "kPayType", "kTenpayBank");
    				}
    				payProcessor = PayProcessorFactory.getPayProcessor(4);
    				params.put("bank_type", "0");
    				break;
    			case 5:
    				payProcessor = PayProcessorFactory.getPayProcessor(4);
    				if (tradeInfo.bank != null) {
    					params.put("bank_type", tradeInfo.bank.mBankType);
    				}
    				break;
    			case 6:
    				if (activity != null) {
    					MobclickAgent.onEvent(activity, "kPayType", "kAliPayWap");
    				}
    				payProcessor = PayProcessorFactory.getPayProcessor(6);
    				break;
    			case 7:
    				payProcessor = PayProcessorFactory.getPayProcessor(7);
    				break;
    			default:break;
    			}
        		// The processor reports back through payCallback, which forwards to tradeListener.
        		if (payProcessor != null) {
        			payProcessor.setPayCallback(callback);
        			payProcessor.pay(activity, params);
				}
        	}
        }
	}
	
	/**
	 * Cancels any running TradePollTask before starting a new one bound to this manager, so at
	 * most one poll task is held at a time.
	 */
	public final void startPolling() {
		if (pollTask != null)
			pollTask.cancel();
		pollTask = new TradePollTask(this);
		pollTask.start();
	}
	
	/**
	 * Drops the listener first, so any callback that arrives later finds tradeListener null and
	 * reports nothing. It then finishes the unfinished requests and cancels polling; tradeInfo is
	 * kept.
	 */
	public final void cancelRequests() {
		tradeListener = null;
		if (checkShippingRequest != null && !checkShippingRequest.isFinished) {
			checkShippingRequest.finish();
		}
		if (procTradeRequest != null && !procTradeRequest.isFinished) {
			procTradeRequest.finish();
			procTradeRequest = null;
		}
		if (createTradeRequest != null && !createTradeRequest.isFinished) {
			createTradeRequest.finish();
			createTradeRequest = null;
		}
		if (updTradeRequest != null && !updTradeRequest.isFinished) {
			updTradeRequest.finish();
			updTradeRequest = null;
		}
		if (pollTask != null) {
			pollTask.cancel();
			pollTask = null;
		}
	}
	
	/**
	 * Bridges PayProcessor results to tradeListener.onPayResult. Success and state-change reports
	 * show a progress dialog first, while the order is processed.
	 */
	private PayCallback payCallback = new PayCallback() {

		@Override
		public void onTradeStateChanged(Map<String, String> params) {
			if (activity != null) {
				activity.showProgressDialog("正在处理订单...");
			}
			if (tradeListener != null) {
				tradeListener.onPayResult(activity, new SimpleTradeStatus(params));
			}
		}

		@Override
		public void onSuccess() {
			if (activity != null) {
				activity.showProgressDialog("正在处理订单...");
			}
			if (tradeListener != null) {
				tradeListener.onPayResult(activity, new SimpleTradeStatus(SimpleTradeStatus.ALIPAY_PROCESSOR_MSC_PAY_NOTIFY_SUCCESS));
			}
		}

		@Override
		public void onFailed(int resultCode, String desc) {
			if (tradeListener != null) {
				tradeListener.onPayResult(activity, new SimpleTradeStatus(resultCode, desc));
			}
		}

		@Override
		public void onCancel() {
			if (tradeListener != null) {
				MizheLog.w("jdoe", "orderListener == null");
			}
		}
		
	};
	
/**
 * Acts only while tradeState is STATE_CREATE_TRADE. It stores the new id and status, plus the
 * trade time when it parses, and reports TRADE_CREATED. It then either stops on a non-created
 * status or pays with the amount and balance from the server.
 */
private ApiRequestListener<TradeCreateResult> createTradeListener = new ApiRequestListener<TradeCreateResult>() {

	@Override
	public void onSuccess(TradeCreateResult result) {
		// 1.订单创建时
		if (tradeState == STATE_CREATE_TRADE) {
			// 2.创建订单成功返回了tradeId
			tradeInfo.tradeId = result.mData.mTradeId;
			tradeInfo.status = result.mData.mStatus;
			if (!TextUtils.isEmpty(result.mData.mTradeTime)) {
				// An unparsable time is ignored and the previous tradeTime stays.
				try {
					tradeInfo.tradeTime = Long.parseLong(result.mData.mTradeTime);
				} catch (Exception e) { }
			}
			
			if (tradeListener != null) {
				tradeListener.onStatusUpdate(activity, new SimpleTradeStatus(SimpleTradeStatus.TRADE_CREATED, "创建订单成功"));
			}
			// Any status other than STATUS_CREATED ends here without paying. STATUS_DIRECTPAY
			// reports TRADE_DIRECTPAY; every other status reports an unknown pay status.
			if (tradeInfo.status != Order.STATUS_CREATED) {
				// 当一元抢购时，直接返回status为DirectPay，超品日，status为cancel
				if (tradeListener != null) {
					if (tradeInfo.status == Order.STATUS_DIRECTPAY) {
						//只有DirectPay才返回了OrderNo
						tradeInfo.tradeId = result.mData.mTradeId;
						tradeListener.onStatusUpdate(activity, new SimpleTradeStatus(SimpleTradeStatus.TRADE_DIRECTPAY, "抢购成功"));
					} else {
						tradeListener.onTradeStatusUpdate(activity, new SimpleTradeStatus(SimpleTradeStatus.TRADE_PAYSTATUS_UNKNOWN, null));
					}
				}
				return;
			}
			// 3.开始调用支付接口
			payTrade(tradeInfo.tradeId, result.mData.mAmount, 
					result.mData.mBalance, 
					tradeInfo.bankType,
					tradeInfo.tradeTime);
		}
	}
	
	@Override
	public void onError(ApiError e) {
		// The failure carries the server message, and tradeState stays at STATE_CREATE_TRADE.
		if (tradeListener != null) {
			tradeListener.onStatusUpdate(activity, new SimpleTradeStatus(SimpleTradeStatus.TRADE_CREATION_FAILED, e.getMessage()));
		}
	}
};

// 余额支付请求
private ApiRequestListener<CommonData> balancePayListener = new ApiRequestListener<CommonData>() {
	
	@Override
	public void onSuccess(CommonData data) {
		// Mobclick 统计余额支付成功数量
		MobclickAgent.onEvent(MizheApplication.getApp(), "kBalancePayConfirm");
		// 交易成功回调
		if (tradeListener != null) {
			tradeListener.onPayResult(activity, new SimpleTradeStatus(SimpleTradeStatus.ALIPAY_PROCESSOR_MSC_PAY_NOTIFY_SUCCESS));
		}
		// Both outcomes reset tradeState to 0, so a create reply arriving after a balance payment
		// is ignored.
		tradeState = 0;
	}
	
	@Override
	public void onError(ApiError e) {
		if (tradeListener != null) {
			tradeListener.onPayResult(activity, new SimpleTradeStatus(SimpleTradeStatus.ALIPAY_PROCESSOR_MSC_PAY_NOTIFY_FAILED, e.getMessage()));
		}
		tradeState = 0;
	}
};

	GetTradeStatusRequest getTradeStatusRequest;
	/**
	 * Status updates only move forward. An equal status is ignored and a lower one is dropped
	 * without a callback, so a late reply cannot roll the trade back.
	 */
	ApiRequestListener<CommonData> getTradeStatusListener = new ApiRequestListener<CommonData>() {
	
	@Override
	public void onSuccess(CommonData result) {
		// 获取新的流程状态
		int newPayFlow = 0;
		
		if (newPayFlow == tradeInfo.status) {
			return;
		} else {
			if (newPayFlow >= tradeInfo.status) {
				tradeInfo.status = newPayFlow;
				// 触发不同流程的消息回调
				if (tradeListener != null) {
					SimpleTradeStatus status = null;
					// Maps the new status to a callback. A status outside the four listed still
					// updates tradeInfo.status but sends nothing.
					switch (newPayFlow) {
					case Order.STATUS_CREATED:
						status = new SimpleTradeStatus(SimpleTradeStatus.TRADE_CREATED, "创建订单成功");
						break;
					case Order.STATUS_WAIT_FOR_PAY:
						status = new SimpleTradeStatus(SimpleTradeStatus.TRADE_WAIT_FOR_PAY, "订单待付款");
						break;
					case Order.STATUS_PAID:
						status = new SimpleTradeStatus(SimpleTradeStatus.TRADE_PAID, "交易成功");
						break;
					case Order.STATUS_CANCELED:
						status = new SimpleTradeStatus(SimpleTradeStatus.TRADE_CANCELLED, "交易已取消");
						break;
					default: break;
					}
					if (status != null) {
						tradeListener.onTradeStatusUpdate(activity, status);
					}
				}
			}
		}
	}
	
	@Override
	public void onError(ApiError e) {
		// Every error, whatever its code, reports an unknown pay status through onPayResult rather
		// than onTradeStatusUpdate.
		if (tradeListener != null) {
			SimpleTradeStatus tradeStatus = null;
			if (e.getCode() == 416) {
				tradeStatus = new SimpleTradeStatus(SimpleTradeStatus.TRADE_PAYSTATUS_UNKNOWN, "支付结果未知，请查询订单状态以确认");
			} else {
				tradeStatus = new SimpleTradeStatus(SimpleTradeStatus.TRADE_PAYSTATUS_UNKNOWN, "支付结果未知，请查询订单状态以确认");
			}
			tradeListener.onPayResult(activity, tradeStatus);
		}
	}
};

/**
 * On success it pays with the values already in tradeInfo, the same way a fresh create would. On
 * failure it reports a failed payment and clears tradeState.
 */
private ApiRequestListener<CommonData> updTradeListener = new ApiRequestListener<CommonData>() {
	
	@Override
	public void onSuccess(CommonData data) {
		// 订单更新成功后继续支付
		payTrade(tradeInfo.tradeId, tradeInfo.totalPrice, tradeInfo.balance, tradeInfo.bankType, tradeInfo.tradeTime);
	}
	
	@Override
	public void onError(ApiError e) {
		if (tradeListener != null) {
			tradeListener.onPayResult(activity, new SimpleTradeStatus(SimpleTradeStatus.ALIPAY_PROCESSOR_MSC_PAY_NOTIFY_FAILED, e.getMessage()));
		}
		tradeState = 0;
	}
};

/**
 * Skips everything when the activity is null or finishing, because each branch shows a dialog,
 * starts an activity or goes back.
 */
private ApiRequestListener<ProcessResult> procTradeListener = new ApiRequestListener<ProcessResult>() {
	
	@Override
	public void onSuccess(ProcessResult result) {
		
		if (activity == null) {
			return;
		}
		// 判断activity是否已经finish
		if (activity.isFinishing())
			return;
		
		switch (result.mStatus) {
		case ProcessResult.PROCESS_RESULT_PAY_OR_NO:
            // Lets the user either pay now with the stored tradeInfo values or open the order
            // list. The screen closes only if the scheme opened.
            activity.alertMessage("", result.mMessage, "去付款", new MizheDialogOnClickListener() {

                @Override
                public void onClick(MizheDialog dialog, int which) {
                    // 执行支付回调
                    payTrade(tradeInfo.tradeId, tradeInfo.totalPrice, tradeInfo.balance, tradeInfo.bankType, tradeInfo.tradeTime);
                    dialog.dismiss();
                }
            }, "查看订单", new MizheDialogOnClickListener() {

                @Override
                public void onClick(MizheDialog dialog, int which) {
                    // 跳转订单列表
                    if (OpenAppSchemeUtils.openAppForScheme(activity, MizheApplication.getApp().getString(R.string.scheme_order_list))) {
                        activity.onBackPressed();
                    }
                    dialog.dismiss();
                }
            });
			break;
		case ProcessResult.PROCESS_RESULT_FORBIDDEN:
			// Opens the forbidden screen and leaves this one.
			activity.startActivity(new Intent(activity, ActForbidden.class));
			activity.onBackPressed();
			break; 
		// PAY records an analytics event and then falls through to CALLBACK. Both hand a
		// TradeProcResult with status, message and retry time to onPayResult.
		case ProcessResult.PROCESS_RESULT_PAY:
            MobclickAgent.onEvent(activity, "kPurchaseDirectPay");
        case ProcessResult.PROCESS_RESULT_CALLBACK:
			if (tradeListener != null) {
				tradeListener.onPayResult(new TradeProcResult(result.mStatus, result.mMessage, result.mRetryTime), new SimpleTradeStatus(SimpleTradeStatus.TRADE_CREATED, ""));
			}
            break;
		// Closed and both retry results show the message. Once it is dismissed, they report
		// FAILED_OVER with an unknown pay status.
		case ProcessResult.PROCESS_RESULT_CLOSED:
		case ProcessResult.PROCESS_RESULT_RETRY:
		case ProcessResult.PROCESS_RESULT_RMP_RETRY:
			activity.alertMessage(result.mMessage, new MizheDialogOnClickListener() {
				
				@Override
				public void onClick(MizheDialog dialog, int which) {
					if (tradeListener != null) {
						tradeListener.onPayResult(new TradeProcResult(TradeProcResult.FAILED_OVER), new SimpleTradeStatus(SimpleTradeStatus.TRADE_PAYSTATUS_UNKNOWN, ""));
					}
					dialog.dismiss();
				}
			});
			break;
		// Queue and hold both start polling; queue also shows a waiting dialog.
		case ProcessResult.PROCESS_RESULT_QUEUE:
			activity.showProgressDialog("当前购买人数过多，请耐心等待");
			startPolling();
			break;
		// Sends the same process request again for the stored id.
		case ProcessResult.PROCESS_RESULT_SUCCESS:
			processTrade(tradeInfo.tradeId);
			break;
		case ProcessResult.PROCESS_RESULT_HOLD:
			startPolling();
			break;
		case ProcessResult.PROCESS_RESULT_MODIFING:
			// After the user dismisses the message, the screen goes back.
			activity.alertMessage(result.mMessage, new MizheDialogOnClickListener() {
				
				@Override
				public void onClick(MizheDialog dialog, int which) {
					activity.onBackPressed();
					dialog.dismiss();
				}
			});
		default: break;
		}
	}
	
	@Override
	public void onError(ApiError e) {
		// Hides any progress dialog and shows the error message; tradeListener is not told.
		if (activity != null) {
			activity.dismissProgressDialog();
			activity.alertMessage(e.getMessage());
		}
	}

};

/**
 * Forwards shipping data to tradeListener when one is set; a failure shows an alert only while the
 * activity exists.
 */
private ApiRequestListener<CheckShippingData> checkShippingListener = new ApiRequestListener<CheckShippingData>() {

	@Override
	public void onSuccess(CheckShippingData result) {
		// 返回运费信息
		if (tradeListener != null) {
			tradeListener.onShippingCheck(result);
		}
	}

	@Override
	public void onError(ApiError e) {
		// 失败处理
		if (activity != null) {
			activity.alertMessage("运费获取失败，请联系客户服务");
		}
	}
	
};
}
