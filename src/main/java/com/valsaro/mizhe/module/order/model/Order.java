/*
 * Gson model of a single order inside a trade, holding its status, timestamps, fee amounts and
 * product list. The static getTradeStatusStringResourceId turns a status string into a display
 * string resource. getHtmlText builds styled text for a TextView, and getProductSize totals
 * product quantities.
 */
package com.valsaro.mizhe.module.order.model;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.MizheModel;
import com.valsaro.mizhe.model.Product;

import java.util.List;

public class Order extends MizheModel {

    // 以下是status的值
    public static final String STATUS_WAIT_FOR_PAY = "WAIT_FOR_PAY";// 等待买家付款
    public static final String STATUS_CLOSED = "CLOSE";// 订单已关闭
    public static final String STATUS_DONE = "DONE";// 订单已完成
    public static final String STATUS_UNCOMMENT = "UNCOMMENT";// 待买家评价
    public static final String STATUS_WAIT_FOR_SHIPPING = "WAIT_FOR_SHIPPING";// 买家已付款 待发货
    public static final String STATUS_WAIT_FOR_RECEIVING = "WAIT_FOR_RECEIVING";// 卖家已发货

    public static final String STATUS_DELETED = "DELETE";// 已删除
    public static final String STATUS_WAIT_FOR_GROUP = "WAIT_FOR_GROUP";

    @Expose
    @SerializedName("oid")
    public String mId;

    @Expose
    @SerializedName("status")
    public String mStatus;

    @SerializedName("status_text")
    public String mStatusText;
    @Expose
    @SerializedName("tip")
    public String mTip;

    @SerializedName("order_attr")
    public int mOrderType;
    @Expose
    @SerializedName("event_type")
    public String mEventType;
    @SerializedName("op_text")
    public String mOpText;

    @Expose
    @SerializedName("items")
    public List<Product> mItems;

    /**
     * The timestamps are boxed Long, so they stay null when the JSON omits them.
     */
    @Expose
    @SerializedName("gmt_payed")
    public Long mPaidTime;
    @Expose
    @SerializedName("gmt_create")
    public Long mCreateTime;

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
    @SerializedName("payment")
    public int mPayment; // 实付
    @Expose
    @SerializedName("shipment_id")
    public String mShipmentId;

    // 拼团
    @SerializedName("group_code")
    public String mGroupCode;

    /**
     * Compares status against each constant in turn with the null-safe TextUtils.equals; a null or
     * unlisted status yields order_status_unknown.
     */
    public static int getTradeStatusStringResourceId(String status) {
        int id;
        if (TextUtils.equals(status, Order.STATUS_WAIT_FOR_PAY)) {
            id = R.string.order_status_unpaid;
        } else if (TextUtils.equals(status, Order.STATUS_DELETED)) {
            id = R.string.order_status_deleted;
        } else if (TextUtils.equals(status, Order.STATUS_CLOSED)) {
            id = R.string.order_status_closed;
        } else if (TextUtils.equals(status, Order.STATUS_DONE)) {
            id = R.string.order_status_done;
        } else if (TextUtils.equals(status, Order.STATUS_WAIT_FOR_SHIPPING)) {
            id = R.string.order_status_wait_for_shipping;
        } else if (TextUtils.equals(status, Order.STATUS_WAIT_FOR_RECEIVING)) {
            id = R.string.order_status_wait_for_receiving;
        } else if (TextUtils.equals(status, Order.STATUS_UNCOMMENT)) {
            id = R.string.order_status_wait_for_comment;
        } else if (TextUtils.equals(status, Order.STATUS_WAIT_FOR_GROUP)) {
            id = R.string.order_status_wait_for_group;
        } else {
            id = R.string.order_status_unknown;
        }
        return id;
    }

    /**
     * 可自定义颜色的字符串，给 textview的 setText 用
     */
    public static Spanned getHtmlText(String text, String remark) {
        // Square brackets in remark become red font tags, the remark is wrapped in full-width
        // parentheses after text, and the whole string is parsed as HTML. E.g. text "Paid" with
        // remark "save [5]" gives Paid（save <font color=red>5</font>）. A null or empty remark
        // returns text unparsed as a SpannableString.
        Spanned spanned = null;
        if (remark != null && !"".equals(remark)) {
            String text2 = text + "（"
                    + remark.replace("[", "<font color=red>").replace("]", "</font>")
                    + "）";
            spanned = Html.fromHtml(text2);
        } else {
            spanned = new SpannableString(text);
        }
        return spanned;
    }

    /**
     * 获得该订单下所有商品的总数
     */
    public int getProductSize() {
        // Sums mNum over the products rather than counting list entries; e.g. quantities 2 and 3
        // give 5, and a null list gives 0.
        int size = 0;
        if (mItems != null) {
            for (Product order : mItems) {
                size += order.mNum;
            }
        }
        return size;
    }

}
