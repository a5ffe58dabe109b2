/*
 * One member of a pintuan group, bound by Gson, whose flags arrive as int codes. isNewMember and
 * isWinner turn those codes into booleans. FightDetail and FightUsersList hold lists of these
 * members.
 */
package com.valsaro.mizhe.module.pintuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.PageModel;

public class FightUser extends PageModel {

    /**
     * Both markers are 1, but each is compared against its own field, so sharing the value does
     * not mix them up.
     */
    public static final int IS_NEW_MEMBER = 1;
    public static final int IS_WINNER = 1;

    @Expose
    @SerializedName("avatar")
    public String mAvatar;

    @Expose
    @SerializedName("nick")
    public String mNick;

    @Expose
    @SerializedName("is_leader")
    public boolean isLeader;

    @Expose
    @SerializedName("join_time")
    public long mJoinTime;

    @Expose
    @SerializedName("award_time")
    public String mAwardTime;

    /**
     * These codes read as true only when they equal 1, so 0, an absent key, 2 or any other number
     * reads as false.
     */
    @Expose
    @SerializedName("is_new_member")
    public int mIsNewMember;

    @Expose
    @SerializedName("is_winner")
    public int mIsWinner;

    @SerializedName("group_code")
    public String mGroupCode;

    public FightUser() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public boolean isNewMember() {
        return mIsNewMember == IS_NEW_MEMBER;
    }

    /**
     * Both analytics overrides return the parent class's results unchanged.
     */
    @Override
    public String analyseIdName() {
        return super.analyseIdName();
    }

    @Override
    public String analyseId() {
        return super.analyseId();
    }

    public boolean isWinner() {
        return mIsWinner == IS_WINNER;
    }
}
