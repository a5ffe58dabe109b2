/*
 * Gson model of a trade, which groups one or more Order entries with trade-level status, times,
 * fees and presale terms. getStatus derives a display status from the trade and its first order.
 * The other helpers read the creation time, the order count, single orders and the first order's
 * group code.
 */
package com.valsaro.mizhe.module.order.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.mizhe.model.Expense;
import com.valsaro.mizhe.model.MizheModel;
import com.valsaro.mizhe.utils.MizheUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单和子订单——trade
 */
public class Trade extends MizheModel {
    // 以下是status的值
    public static final String STATUS_WAIT_FOR_PAY = "WAIT_FOR_PAY";// 等待买家付款
    public static final String STATUS_CLOSED = "CLOSE";// 交易已关闭
    public static final String STATUS_DONE = "DONE";// 交易已完成
    public static final String STATUS_DELETED = "DELETE";// 已删除
    public static final String STATUS_CANCEL = "CANCEL";// 已取消
    public static final String STATUS_ALL = "ALL";// 全部

    @Expose
    public int can_turnback;

    @Expose
    @SerializedName("status")
    public String mStatus; // 订单状态

    @SerializedName("status_text")
    public String mStatusText;

    @Expose
    @SerializedName("gmt_create")
    public Long mCreateTime;

    @Expose
    @SerializedName("gmt_payed")
    public Long mPaidTime;

    @Expose
    @SerializedName("tid")
    public int mId;

    @Expose
    @SerializedName("total_fee")
    public int mTotalPrice; // 总价
    @Expose
    @SerializedName("origin_fee")
    public int mOriginPrice; // 货品原价
    @Expose
    @SerializedName("point_fee")
    public int mPointFee; // 积分折扣
    @Expose
    @SerializedName("shipping_fee")
    public int mShippingFee; // 运费
    @Expose
    @SerializedName("balance_fee")
    public int mBalanceFee; // 余额抵扣
    @Expose
    @SerializedName("payment")
    public int mPayment; // 实付
    @Expose
    @SerializedName("order_num")
    public int mOrderNumber;
    /**
     * Starts as an empty list, so getOrderSize and getOrderItem, which do not check for null,
     * still work when the reply has no orders key.
     */
    @Expose
    @SerializedName("orders")
    public List<Order> mOrders = new ArrayList<Order>();
    @Expose
    @SerializedName("expenses")
    public ArrayList<Expense> mExpenses;// 所有商品的“优惠信息”的列表

    public boolean mIsBusy = false;

    @SerializedName("is_presell")
    public int mIsPresell;
    @SerializedName("presell_deposit_status")
    public int mPresellStatus;
    @SerializedName("presell_paytime_begin")
    public long mPresellBeginTime;
    @SerializedName("presell_paytime_end")
    public long mPresellEndTime;
    /**
     * These presale amounts are double, unlike the int fee fields above.
     */
    @SerializedName("presell_deposit")
    public double mPresellDeposit;
    @SerializedName("presell_deduction")
    public double mPresellDeduction;
    @SerializedName("presell_final_payment")
    public double mPresellFinalPayment;

    public Trade() {
    }

    /**
     * Builds a trade holding only an order number and a tid; mOrders remains the empty list.
     */
    public Trade(int orderNum, int tid) {
        this.mOrderNumber = orderNum;
        this.mId = tid;
    }

    public String getCreateTimeForString() {
        // mCreateTime is in seconds and is scaled to milliseconds before formatting; a null
        // mCreateTime throws NullPointerException on unboxing.
        return MizheUtils.formatDefaultDate(mCreateTime * 1000L);
    }

    public int getOrderSize() {
        return mOrders.size();
    }

    /**
     * index must lie within 0 to getOrderSize() - 1, or List.get throws.
     */
    public Order getOrderItem(int index) {
        return mOrders.get(index);
    }

    public String getStatus() {
        // A trade marked DONE reports its first order's CLOSE or WAIT_FOR_GROUP status instead;
        // e.g. DONE with a first order of CLOSE returns CLOSE. Any other trade status is returned
        // unchanged, and only the first order is consulted.
        String status = mStatus;
        if (TextUtils.equals("DONE", mStatus) && mOrders != null && !mOrders.isEmpty()) {
            if (TextUtils.equals(mOrders.get(0).mStatus, Order.STATUS_CLOSED)) {
                status = Order.STATUS_CLOSED;
            } else if (TextUtils.equals(mOrders.get(0).mStatus, Order.STATUS_WAIT_FOR_GROUP)) {
                status = Order.STATUS_WAIT_FOR_GROUP;
            }
        }
        return status;
    }

    public String getGroupCode() {
        // The group code comes from the first order; with no orders this returns an empty string.
        if (mOrders != null && !mOrders.isEmpty()) {
            return mOrders.get(0).mGroupCode;
        } else {
            return "";
        }
    }
}
