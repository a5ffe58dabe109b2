/*
 * Carries presale payment data. Gson can read it from JSON, or one of two createInstance factories
 * can build it from a ConfirmResult or a Trade. Both factories return null unless the step value
 * qualifies, so callers must check for null. mShowPresellProtocol holds the step that decided
 * which case applied.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.module.order.model.Trade;

/**
 * 定金支付信息
 */
public class PayPresellInfo extends MizheModel {

    /**
     * STEP_1 and STEP_2 are the only step values the factories accept. The ConfirmResult factory
     * takes STEP_1 alone.
     */
    public static final int STEP_1 = 1; //付定金
    public static final int STEP_2 = 2; //付尾款

    public static final String TAG = "pay_presell_info";

    @Expose
    @SerializedName("show_presell_protocol")
    public int mShowPresellProtocol;

    @Expose
    @SerializedName("presell_paytime_begin")
    public long mPreSellPayTimeBegin;

    @Expose
    @SerializedName("presell_paytime_end")
    public long mPreSellPayTimeEnd;

    /**
     * Amounts are doubles copied as they are from the JSON or from the source object; nothing is
     * rounded here.
     */
    @Expose
    @SerializedName("presell_deposit")
    public double mPresellDeposit;

    @Expose
    @SerializedName("presell_deduction")
    public double mPresellDeduction;

    @Expose
    @SerializedName("presell_final_payment")
    public double mPresellPayment;


    @Expose
    @SerializedName("presell_protocol_url")
    public String mPresellProtocolUrl;

    public PayPresellInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Builds an instance only when the confirm result's step equals STEP_1; any other value, such
     * as 2 or 0, returns null. It copies the step, the pay window, deposit, deduction, final
     * payment and protocol URL.
     */
    public static PayPresellInfo createInstance(ConfirmResult confirmResult) {
        PayPresellInfo presellInfo = null;
        if (confirmResult.mShowPresellProtocol == STEP_1) {
            presellInfo = new PayPresellInfo();
            presellInfo.mShowPresellProtocol = confirmResult.mShowPresellProtocol;
            presellInfo.mPresellDeduction = confirmResult.mPresellDeduction;
            presellInfo.mPreSellPayTimeBegin = confirmResult.mPreSellPayTimeBegin;
            presellInfo.mPreSellPayTimeEnd = confirmResult.mPreSellPayTimeEnd;
            presellInfo.mPresellDeposit = confirmResult.mPresellDeposit;
            presellInfo.mPresellDeduction = confirmResult.mPresellDeduction;
            presellInfo.mPresellPayment = confirmResult.mPresellPayment;
            presellInfo.mPresellProtocolUrl = confirmResult.mPresellProtocolUrl;
        }
        return presellInfo;
    }


    /**
     * Accepts STEP_1 or STEP_2: 2 gives an instance with step 2, and 3 gives null. The step comes
     * from the argument, not from the trade. Unlike the ConfirmResult overload, it sets no
     * protocol URL, so that field stays null.
     */
    public static PayPresellInfo createInstance(Trade trade, int presellProtocol) {
        PayPresellInfo presellInfo = null;
        if (presellProtocol == STEP_1 || presellProtocol == STEP_2) {
            presellInfo = new PayPresellInfo();
            presellInfo.mShowPresellProtocol = presellProtocol;
            presellInfo.mPreSellPayTimeBegin = trade.mPresellBeginTime;
            presellInfo.mPreSellPayTimeEnd = trade.mPresellEndTime;
            presellInfo.mPresellDeposit = trade.mPresellDeposit;
            presellInfo.mPresellDeduction = trade.mPresellDeduction;
            presellInfo.mPresellPayment = trade.mPresellFinalPayment;
        }
        return presellInfo;
    }
}
