/*
 * Reply to a balance payment or a trade status query. It adds a group-purchase member status and
 * group code to the common success/message/data fields. The constants 1, 2 and 3 name the member
 * status values.
 */
package com.valsaro.mizhe.module.pay.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.mizhe.model.CommonData;

/**
 * 支付结果
 *
 */
public class PayResult extends CommonData {

    @SerializedName("member_status")
    public int mMemberStatus;

    @SerializedName("group_code")
    public String mGroupCode;

    /**
     * 拼团-成功
     */
    public static final int MEMBER_STATUS_SUCCESS = 1;

    /**
     * 拼团-等待人数
     */
    public static final int MEMBER_STATUS_WAITING = 2;

    /**
     * 拼团-失败
     */
    public static final int MEMBER_STATUS_FAILED = 3;

}
