/*
 * Gson model of one order's detail: status, creation time, fees, products, shipments, expenses,
 * and receiver and invoice data. It also holds presale payment terms and group-buy data in a
 * nested PinTuanOrderInfo. getHtmlText renders a remark with its bracketed parts in red.
 */
package com.valsaro.mizhe.module.order.model;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.mizhe.model.Expense;
import com.valsaro.mizhe.model.MizheModel;
import com.valsaro.mizhe.model.Product;
import com.valsaro.mizhe.model.Shipment;

import java.util.ArrayList;
import java.util.List;

public class OrderDetail extends MizheModel {

    @Expose
    @SerializedName("oid")
    public String mId;

    @Expose
    @SerializedName("status")
    public String mStatus;
    @SerializedName("status_text")
    public String mStatusText;
    @SerializedName("order_attr")
    public int mOrderType;
    @Expose
    @SerializedName("tip")
    public String mTip;

    /**
     * Reads the same gmt_create key that Order and Trade map to mCreateTime; it is null when the
     * key is absent.
     */
    @Expose
    @SerializedName("gmt_create")
    public Long mGeneratedTime;
    @Expose
    @SerializedName("tid")
    public int mTradeId;
    @Expose
    @SerializedName("is_rate")
    public boolean mIsRated;
    @Expose
    @SerializedName("total_fee")
    public int mPrice; // 总价
    @Expose
    @SerializedName("item_num")
    public int mProductCount;

    @Expose
    @SerializedName("shipments")
    public List<Shipment> mRecentShipments;

    @Expose
    @SerializedName("order_items")
    public List<Product> mProducts;

    @Expose
    @SerializedName("origin_fee")
    public int mOriginPrice; // 货品原价
    @Expose
    @SerializedName("point_fee")
    public int mPointFee; // 积分折扣
    @Expose
    @SerializedName("payment")
    public int mPayment; // 实付

    @Expose
    @SerializedName("shipping_fee")
    public int mShippingFee; // 运费

    @Expose
    @SerializedName("event_id")
    public int mEventId;
    @Expose
    @SerializedName("event_type")
    public String mEventType;
    @Expose
    @SerializedName("remark")
    public String mRemark;
    @Expose
    @SerializedName("expenses")
    public ArrayList<Expense> mExpenses;

    // 退款
    @Expose
    @SerializedName("refund_type")
    public String mRefundType;

    // 收货人信息
    @Expose
    @SerializedName("receiver_name")
    public String mReceiveName;

    @Expose
    @SerializedName("receiver_address")
    public String mReceiveAddress;

    @Expose
    @SerializedName("receiver_phone")
    public String mReceivePhone; // 收货人电话

    // 发票信息
    @Expose
    @SerializedName("invoice_type")
    public int mInvoiceType;

    @Expose
    @SerializedName("invoice_name")
    public String mInvoiceName;

    @Expose
    @SerializedName("brand_info")
    public String mBrandInfo; // 品牌信息

    @Expose
    @SerializedName("type")
    public int mType; // 订单类型

    /**
     * The presale fields use primitive types, so absent keys leave 0 rather than null.
     */
    @SerializedName("is_presell")
    public int mIsPresell;
    @SerializedName("presell_deposit_status")
    public int mPresellStatus;
    @SerializedName("presell_paytime_begin")
    public long mPresellBeginTime;
    @SerializedName("presell_paytime_end")
    public long mPresellEndTime;
    @SerializedName("presell_final_payment")
    public int mFinalPayment;
    @SerializedName("presell_deposit")
    public int mDeposit;

    @SerializedName("group_code")
    public String mGroupCode;

    /**
     * Parsed from the nested order_group_info object; null when the key is missing.
     */
    @SerializedName("order_group_info")
    public PinTuanOrderInfo mPintuanOrderInfo;

    /**
     * Same bracket-to-red-font conversion as Order.getHtmlText, but with no leading text; e.g.
     * "a[b]" becomes （a<font color=red>b</font>）. A null or empty remark yields an empty
     * SpannableString.
     */
    public static Spanned getHtmlText(String remark) {
        Spanned spanned = null;
        if (remark != null && !"".equals(remark)) {
            String text = "（" + remark.replace("[", "<font color=red>").replace("]", "</font>") + "）";
            spanned = Html.fromHtml(text);
        } else {
            spanned = new SpannableString("");
        }
        return spanned;
    }

}
