/*
 * One page of recommended group orders: Gson fills mFightGroupOders from "fightgroup_orders", and
 * getList returns that list itself, which is null when the key is absent.
 */
package com.valsaro.mizhe.module.pintuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.frame.model.ListHolder;
import com.valsaro.mizhe.model.PageModel;

import java.util.List;

public class FightRecomGroupList extends PageModel implements ListHolder<FightRecomItem> {
    
    @Expose
    @SerializedName("fightgroup_orders")
    public List<FightRecomItem> mFightGroupOders;

    public FightRecomGroupList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public List<FightRecomItem> getList() {
        return mFightGroupOders;
    }

}
