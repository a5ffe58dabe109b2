/*
 * Wraps the member list of a group: Gson fills mGroupUsers from "group_users", the same key and
 * type that FightDetail uses for its members.
 */
package com.valsaro.mizhe.module.pintuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.PageModel;

import java.util.List;

public class FightUsersList extends PageModel {

    @Expose
    @SerializedName("group_users")
    public List<FightUser> mGroupUsers;

    public FightUsersList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
