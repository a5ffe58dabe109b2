/*
 * Adds the data for one refund's detail to OrderRefund, and Gson fills the inherited fields from
 * the same JSON object. The additions are the step, customer message, reason code and text,
 * evidence images and return shipment. There is also a cancel flag, seller comments, the ordered
 * Product, the reissue shipment and subsidy info.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

import java.util.List;

public class OrderRefundDetail extends OrderRefund {

    @Expose
    @SerializedName("step")
    public int mStep;
    @Expose
    @SerializedName("desc")
    public String mDesc; //  客户留言,
    @Expose
    @SerializedName("reason")
    public int mReason;
    @Expose
    @SerializedName("reason_desc")
    public String mReasonDesc; //  退款原因,
    /**
     * mRefundImgs is an array and mSellerImgs is a List; Gson builds either one from a JSON array.
     */
    @Expose
    @SerializedName("refund_imgs")
    public String[] mRefundImgs;
    @Expose
    @SerializedName("out_sid")
    public String mOutSId; //  客户回寄单号,
    @Expose
    @SerializedName("company")
    public String mCompany; //  客户回寄快递公司 (拼音),
    @Expose
    @SerializedName("company_name")
    public String mCompanyName; //  客户回寄快递公司 (中文),
    /**
     * Read from cancel_enable; if the key is absent it keeps its default, false.
     */
    @Expose
    @SerializedName("cancel_enable")
    public boolean isCancelable;
    @Expose
    @SerializedName("refund_tip")
    public String mRefundTip; //  退款提示,
    @Expose
    @SerializedName("seller_comments")
    public List<SellerComment> mSellerCommentList;
    @Expose
    @SerializedName("order_item")
    public Product mOrderItem;
    @Expose
    @SerializedName("reissue_company")
    public String mReissueConpany; // 掌柜补发快递公司,
    @Expose
    @SerializedName("reissue_company_name")
    public String mReissueConpanyName; // 掌柜补发快递公司 (中文),

    @Expose
    @SerializedName("reissue_out_sid")
    public String mReissueOutSid; // 掌柜补发快递单号
    /**
     * The reissue times are strings, unlike OrderRefund's long timestamps, so they cannot be used
     * as numbers directly.
     */
    @Expose
    @SerializedName("reissue_create")
    public String mReissueCreate; // 补发申请时间
    @Expose
    @SerializedName("reissue_gmt_end")
    public String mReissueGmtEnd; // 补发结束时间
    
    @Expose
    @SerializedName("seller_imgs")
    public List<String> mSellerImgs;
    
    @Expose
    @SerializedName("subsidy_coupon_info")
    public String mSubsidyInfo;
    
    @Expose
    @SerializedName("subsidy_desc")
    public String mSubsidyDesc;
    
    @Expose
    @SerializedName("subsidy_detail_url")
    public String mSubsidyUrl;

    public OrderRefundDetail() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
}
