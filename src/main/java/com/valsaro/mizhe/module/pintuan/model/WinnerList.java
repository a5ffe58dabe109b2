/*
 * Response holding a count, a success flag and a winners list read from the fightgroup_winners
 * key.
 */
package com.valsaro.mizhe.module.pintuan.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.mizhe.model.MizheModel;

import java.util.List;

public class WinnerList extends MizheModel {

    public int count;
    public boolean success;
    @SerializedName("fightgroup_winners")
    public List<FightUser> mFightWinners;
}
