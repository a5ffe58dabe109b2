/*
 * Gson model of one refund request for an order item. It holds identifiers, a status code with
 * text from the server, stage timestamps, the refund amount, the return address and contact, and
 * the item's title, quantity, price and image. The refund status codes are declared here as
 * constants.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

public class OrderRefund extends MizheModel {
	
	
	/**
	 * Negative codes mark cancelled, arbitration, closed, shipped-in-arbitration and reissue-done
	 * states; positive codes 1 to 8 mark the steps from application through payment, seller proof
	 * and reissue.
	 */
	public static final int STATUS_CANCELLED = -1;             // 已取消
	public static final int STATUS_ARBITRATION = -2;           // 维权中
	public static final int STATUS_CLOSED = -3;                // 已关闭
	public static final int STATUS_SHIP_ARBITRATION = -4;	   //	已发货维权中
	public static final int STATUS_REISSUE_DONE = -5;	   //  补发完成
	public static final int STATUS_APPLY = 1;		// 已申请
	public static final int STATUS_CONFIRMED = 2;	// 已确认
	public static final int STATUS_SHIPPED = 3;     // 已发货
	public static final int STATUS_PAYED = 4;     // 已付款
	public static final int STATUS_WAIT_FOR_PAY = 5;	// 附件账号支付
	public static final int STATUS_SELLER_PROOF = 6;	// 卖家拍账
	public static final int STATUS_SELLER_REISSUE = 7;      // 卖家补发
	public static final int STATUS_WAIT_REISSUE = 8;	//  等待补发

    @Expose
    @SerializedName("refund_type")
    public String mRefundType;
    @Expose
    @SerializedName("refund_type_desc")
    public String mRefundTypeDesc;

    /**
     * Each of the three ids reads a key that differs from its field name: mOId reads oid, mId
     * reads orid and mOIId reads oiid; mOId is a string and the other two are ints.
     */
    @Expose
    @SerializedName("oid")
    public String mOId;
    @Expose
    @SerializedName("orid")
    public int mId;
    @Expose
    @SerializedName("oiid")
    public int mOIId;

    @Expose
    @SerializedName("status")
    public int mStatus;// 状态
    @Expose
    @SerializedName("status_desc")
    public String mStatusDesc;// 状态描述
    /**
     * The times are kept as the long values found in the JSON, with no unit conversion here.
     */
    @Expose
    @SerializedName("gmt_create")
    public long mCreateTime; // 申请时间,
    @Expose
    @SerializedName("gmt_approved")
    public long mApprovedTime; // 同意时间,
    @Expose
    @SerializedName("gmt_shipped")
    public long mShippedTime; //  货品回寄时间,
    @Expose
    @SerializedName("gmt_done")
    public long mDoneTime; //  订单结束时间,

    @Expose
    @SerializedName("refund")
    public int mRefund; //  退款金额,

    @Expose
    @SerializedName("return_address")
    public String mReturnAddress;
    /**
     * mReturnContact reads contacts and mReturnTel reads tel.
     */
    @Expose
    @SerializedName("contacts")
    public String mReturnContact;
    @Expose
    @SerializedName("tel")
    public String mReturnTel;
    

    @Expose
    @SerializedName("title")
    public String mTitle;
    @Expose
    @SerializedName("num")
    public int num;
    @Expose
    @SerializedName("price")
    public int price;

    @Expose
    @SerializedName("img")
    public String mImg;

    public OrderRefund() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
