/*
 * Models one trade as parsed by Gson, with its orders, fee fields, timestamps and status string.
 * Only fields marked @Expose map to JSON. getStatus derives the status shown for the trade from
 * the trade's own status and its first order.
 */
package com.valsaro.mizhe.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.mizhe.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class Trade extends MizheModel {

    /**
     * Status strings that mStatus is compared against; STATUS_CLOSED is the value getStatus may
     * return in place of DONE.
     */
    public static final String STATUS_ALL = "ALL";
    public static final String STATUS_WAIT_FOR_PAY = "WAIT_FOR_PAY";
    public static final String STATUS_DONE = "DONE";
    public static final String STATUS_CLOSED = "CLOSE";
    public static final String STATUS_CANCEL = "CANCEL";
    public static final String STATUS_DELETED = "DELETE";

    @Expose
    @SerializedName("orders")
    public List<Order> mOrders = new ArrayList<Order>();
    @Expose
    @SerializedName("tid")
    public int mId;
    @Expose
    @SerializedName("order_num")
    public int mOrderNumber;
    @Expose
    @SerializedName("gmt_create")
    public Long mCreateTime;
    @Expose
    @SerializedName("total_fee")
    public int mTotalPrice;
    @Expose
    @SerializedName("status")
    public String mStatus;
    @Expose
    @SerializedName("point_fee")
    public int mPointFee;
    @Expose
    @SerializedName("origin_fee")
    public int mOriginPrice;
    @Expose
    @SerializedName("payment")
    public int mPayment;
    @Expose
    @SerializedName("balance_fee")
    public int mBalanceFee;
    @Expose
    @SerializedName("shipping_fee")
    public int mShippingFee;
    @Expose
    @SerializedName("gmt_payed")
    public Long mPaidTime;
    @Expose
    @SerializedName("expenses")
    public ArrayList<Expense> mExpenses;
    @Expose
    public int can_turnback;

    public boolean mIsBusy = false;

    public Trade() {
    }

    public Trade(int tradeId, int price) {
        mOrderNumber = tradeId;
        mTotalPrice = price;
    }

    public String getCreateTimeForString() {
        // The stored value is multiplied by 1000 before formatting, so it is taken as seconds:
        // 1400000000 becomes 1400000000000 milliseconds.
        return Utils.dateFormat(mCreateTime * 1000);
    }

    public int getOrderSize() {
        return mOrders.size();
    }

    public Order getOrderItem(int position) {
        return mOrders.get(position);
    }

    public String getStatus() {
        String status = mStatus;
        // A DONE trade whose first order has status CLOSE is reported as CLOSE; any other status,
        // or an empty or null order list, returns mStatus unchanged.
        if (TextUtils.equals("DONE", mStatus)) {
            if (mOrders != null && !mOrders.isEmpty()){
                if (TextUtils.equals(mOrders.get(0).mStatus, STATUS_CLOSED)) {
                    status = STATUS_CLOSED;
                }
            }
        }
        return status;
    }
}
