/*
 * Paged response whose items arrive under the JSON key fightgroup_items and are handed out through
 * the ListHolder contract.
 */
package com.valsaro.mizhe.module.pintuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListHolder;
import com.valsaro.mizhe.model.PageModel;

import java.util.List;

@SuppressWarnings("serial")
public class MyFightGroupList extends PageModel implements ListHolder<MyFightGroupItem> {
    @Expose
    @SerializedName("fightgroup_items")
    public List<MyFightGroupItem> mFightItems;

    /**
     * Returns the deserialized list itself, not a copy, so it is null when the response had no
     * fightgroup_items key.
     */
    @Override
    public List<MyFightGroupItem> getList() {
        return mFightItems;
    }

}
