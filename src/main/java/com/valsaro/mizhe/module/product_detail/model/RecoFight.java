/*
 * Describes one recommended group-buy team: a token, an avatar, nick and address, a leader flag,
 * begin and end timestamps, the required member count and the current member count.
 */
package com.valsaro.mizhe.module.product_detail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.mizhe.model.MizheModel;

/**
 * 拼团接力
 */
public class RecoFight extends MizheModel {
    @Expose
    @SerializedName("token")
    public String mtoken;
    @Expose
    @SerializedName("avatar")
    public String mAvatar;
    @Expose
    @SerializedName("nick")
    public String mNick;
    @Expose
    @SerializedName("address")
    public String mAddress;
    /**
     * Read as a JSON boolean, unlike the int flags in PinTuanBean.
     */
    @Expose
    @SerializedName("is_leader")
    public boolean isLeader;
    @Expose
    @SerializedName("gmt_begin")
    public long mBegin;
    @Expose
    @SerializedName("gmt_end")
    public long mEnd;
    @Expose
    @SerializedName("require_num")
    public int mRequireNum;
    @Expose
    @SerializedName("group_users_count")
    public int mGroupUserCount;
}
