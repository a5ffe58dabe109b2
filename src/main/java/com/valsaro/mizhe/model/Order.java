/*
 * Holds one order from an order list response. Static helpers turn a status code into a string
 * resource and a tip into styled text, and an instance method counts purchased units.
 */
package com.valsaro.mizhe.model;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import com.valsaro.mizhe.R;

public class Order extends MizheModel {

	@Expose
	@SerializedName("oid")
	public String mId;
	@Expose
	@SerializedName("shipping_fee")
	public int mShippingFee;
	@Expose
	@SerializedName("point_fee")
	public int mPointFee;
	@Expose
	@SerializedName("total_fee")
	public int mTotalPrice;
	@Expose
	@SerializedName("origin_fee")
	public int mOriginPrice;
	@Expose
	@SerializedName("tip")
	public String mTip;
	@Expose
	@SerializedName("status")
	public String mStatus;
	@Expose
	@SerializedName("payment")
	public int mPayment;
	@Expose
	@SerializedName("event_type")
	public String mEventType;
	/**
	 * A boxed Long, so it is null rather than 0 when gmt_create or gmt_payed is missing, and
	 * unboxing such a null throws.
	 */
	@Expose
	@SerializedName("gmt_create")
	public Long mCreateTime;
	@Expose
	@SerializedName("gmt_payed")
	public Long mPaidTime;
	@Expose
	@SerializedName("items")
	public List<Product> mItems;

	@Expose
	@SerializedName("shipment_id")
	public String mShipmentId;

	public static final String STATUS_WAIT_FOR_PAY = "WAIT_FOR_PAY"; // 待付
	public static final String STATUS_DELETED = "DELETE"; // 以删除
	public static final String STATUS_CLOSED = "CLOSE"; // 交易关闭
	public static final String STATUS_DONE = "DONE"; // 交易成功
	public static final String STATUS_WAIT_FOR_SHIPPING = "WAIT_FOR_SHIPPING"; // 待发货
	public static final String STATUS_WAIT_FOR_RECEIVING = "WAIT_FOR_RECEIVING"; // 待收货
	public static final String STATUS_UNCOMMENT = "UNCOMMENT"; // 待评价
	/**
	 * A null or unlisted status falls through to order_status_unknown, since TextUtils.equals
	 * accepts null without throwing; for example "DONE" maps to order_status_done.
	 */
	public static int getTradeStatusStringResourceId(String status) {
		int resId = R.string.order_status_unknown;

		if (TextUtils.equals(status, STATUS_WAIT_FOR_PAY)) {
			resId = R.string.order_status_unpaid;
		} else if (TextUtils.equals(status, STATUS_WAIT_FOR_SHIPPING)) {
			resId = R.string.order_status_wait_for_shipping;
		} else if (TextUtils.equals(status, STATUS_WAIT_FOR_RECEIVING)) {
			resId = R.string.order_status_wait_for_receiving;
		} else if (TextUtils.equals(status, STATUS_UNCOMMENT)) {
			resId = R.string.order_status_wait_for_comment;
		} else if (TextUtils.equals(status, STATUS_DONE)) {
			resId = R.string.order_status_done;
		} else if (TextUtils.equals(status, STATUS_CLOSED)) {
			resId = R.string.order_status_closed;
		} else if (TextUtils.equals(status, STATUS_DELETED)) {
			resId = R.string.order_status_deleted;
		}

		return resId;
	}

	/**
	 * Each [ in tip opens red text and each ] closes it, and the result is wrapped in full-width
	 * parentheses after title. For example, title "Total" with tip "save [5]" renders as
	 * Total（save 5） with 5 in red. A null or empty tip returns title as plain text, not parsed as
	 * HTML.
	 */
	public static Spanned getHtmlText(String title, String tip) {
		Spanned html = new SpannableString(title);
		if (tip != null && !"".equals(tip)) {
			String ts = tip.replace("[", "<font color=red>");
			ts = ts.replace("]", "</font>");
			html = Html.fromHtml(title + "（" + ts + "）");
		}
		return html;
	}

	/**
	 * Sums mNum across items rather than counting entries: two products with mNum 2 and 3 give 5,
	 * and a null mItems gives 0.
	 */
	public int getProductSize() {
		int size = 0;
		if (mItems != null) {
			for (Product p : mItems) {
				size += p.mNum;
			}
		}
		return size;
	}
}
