/*
 * One page of pintuan products together with the page header data: the logo, titles, colors, tag
 * image and count, rule link and top tip. getList hands the FightGroupItem rows to ListHolder
 * code.
 */
package com.valsaro.mizhe.module.pintuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.frame.model.ListHolder;
import com.valsaro.mizhe.model.PageModel;

import java.util.List;

public class FightGroupList extends PageModel implements ListHolder<FightGroupItem> {

    @Expose
    @SerializedName("fightgroup_items")
    public List<FightGroupItem> mFightItems;

    @Expose
    @SerializedName("fightgroup_logo")
    public String mFightgroupLogo;

    @Expose
    @SerializedName("left_line_color")
    public String mLeftLineColor;

    @Expose
    @SerializedName("main_title")
    public String mMainTitle;

    @Expose
    @SerializedName("rule_url")
    public String mRule;

    @Expose
    @SerializedName("show_tag_img")
    public String mShowTagImg;

    @Expose
    @SerializedName("show_tag_num")
    public int mShowTagNum;

    @Expose
    @SerializedName("sub_title")
    public String mSubTitle;

    /**
     * The colors arrive as strings and are not parsed here.
     */
    @Expose
    @SerializedName("tips_color")
    public String mTipsColor;

    @Expose
    @SerializedName("top_tip")
    public String mTopTip;

    @SerializedName("recom_id")
    public String mRecomId;// 统计用recom_id

    public FightGroupList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns the parsed list itself, which is null if "fightgroup_items" was absent.
     */
    @Override
    public List<FightGroupItem> getList() {
        return mFightItems;
    }
}
