/*
 * Holds one page of a limited brand tuan listing parsed by Gson: its TuanItem list, begin and end
 * times, time slots, sort and sell-out filter, and notice and tip texts. As a ListHolder it hands
 * the items to callers through getList.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListHolder;

import java.util.List;

public class LimitBrandTuanList extends PageModel implements ListHolder<TuanItem> {

    @Expose
    @SerializedName("empty_desc")
    public String mEmptyDesc;
    @Expose
    @SerializedName("tuan_items")
    public List<TuanItem> mTuanItems;
    /**
     * The JSON keys tuan_end and tuan_begin fill end_time and begin_time, so the Java names differ
     * from the keys.
     */
    @Expose
    @SerializedName("tuan_end")
    public long end_time;
    @Expose
    @SerializedName("tuan_begin")
    public long begin_time;
    @Expose
    @SerializedName("time_slots")
    public List<TimeSlots> time_slots;
    @Expose
    @SerializedName("time_slot_id")
    public int time_slot_id;
    @Expose
    @SerializedName("suction_notice")
    public SuctionNotice mSuctionNotice;
    @Expose
    @SerializedName("sort")
    public String mSort;
    @Expose
    @SerializedName("filter_sellout")
    public boolean mFilterSellout;
    @Expose
    @SerializedName("start_tip")
    public String mStartTip;
    @Expose
    @SerializedName("tip")
    public String mTip;

    @Override
    public List<TuanItem> getList() {
        // Returns the parsed list itself, which is null when the JSON had no tuan_items key.
        return mTuanItems;
    }

}
