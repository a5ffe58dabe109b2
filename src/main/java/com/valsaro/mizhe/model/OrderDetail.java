/*
 * Holds the full detail of one order parsed by Gson: amounts, status, receiver, invoice,
 * shipments, products and expenses, with getHtmlText styling the tip. It shares keys such as oid,
 * status, tip and total_fee with Order but maps them to differently named fields; for example,
 * total_fee goes to mPrice here and to mTotalPrice in Order.
 */
package com.valsaro.mizhe.model;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OrderDetail extends MizheModel {

    @Expose
    @SerializedName("event_type")
    public String mEventType;
    /**
     * mTradeId from tid is an int, while the order id mId from oid is a String.
     */
    @Expose
    @SerializedName("tid")
    public int mTradeId;
    @Expose
    @SerializedName("shipping_fee")
    public int mShippingFee;
    @Expose
    @SerializedName("point_fee")
    public int mPointFee;
    @Expose
    @SerializedName("total_fee")
    public int mPrice;
    @Expose
    @SerializedName("origin_fee")
    public int mOriginPrice;
    @Expose
    @SerializedName("tip")
    public String mTip;
    @Expose
    @SerializedName("status")
    public String mStatus;
    /**
     * A boxed Long, so an absent gmt_create leaves it null.
     */
    @Expose
    @SerializedName("gmt_create")
    public Long mGeneratedTime;
    @Expose
    @SerializedName("shipments")
    public List<Shipment> mRecentShipments;
    @Expose
    @SerializedName("brand_info")
    public String mBrandInfo;
    @Expose
    @SerializedName("payment")
    public int mPayment;
    @Expose
    @SerializedName("order_items")
    public List<Product> mProducts;// 订单商品列表
    @Expose
    @SerializedName("receiver_phone")
    public String mReceivePhone;
    @Expose
    @SerializedName("receiver_name")
    public String mReceiveName;
    @Expose
    @SerializedName("receiver_address")
    public String mReceiveAddress;
    @Expose
    @SerializedName("invoice_type")
    public int mInvoiceType;
    @Expose
    @SerializedName("invoice_name")
    public String mInvoiceName;
    @Expose
    @SerializedName("remark")
    public String mRemark;
    @Expose
    @SerializedName("item_num")
    public int mProductCount;
    @Expose
    @SerializedName("event_id")
    public int mEventId;
    @Expose
    @SerializedName("is_rate")
    public boolean mIsRated;
    @Expose
    @SerializedName("type")
    public int mType;
    @Expose
    @SerializedName("oid")
    public String mId;
    @Expose
    @SerializedName("expenses")
    public ArrayList<Expense> mExpenses;

    @Expose
    @SerializedName("refund_type")
    public String mRefundType;

    /**
     * Applies the same bracket-to-red conversion as Order.getHtmlText but with no title: tip "pay
     * [3] more" gives （pay 3 more） with 3 in red, and a null or empty tip gives an empty Spanned
     * rather than null.
     */
    public static Spanned getHtmlText(String tip) {
        Spanned html = new SpannableString("");
        if (tip != null && !"".equals(tip)) {
            String ts = tip.replace("[", "<font color=red>");
            ts = ts.replace("]", "</font>");
            html = Html.fromHtml("（" + ts + "）");
        }
        return html;
    }

}
