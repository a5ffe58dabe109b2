/*
 * One sale time slot with its id, a start time and a type code drawn from the three constants. The
 * setter returns this so calls can chain after construction.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;

public class TimeSlots extends MizheModel {
    /**
     * 已经开团进行中
     */
    public static final int TYPE_ALREADY = 1;
    /**
     * 正在开团中
     */
    public static final int TYPE_NOW = 2;
    /**
     * 准备开团中
     */
    public static final int TYPE_FUTURE = 3;
    
    /**
     * 时间段ID
     */
    @Expose
    public int time_slot_id;
    /**
     * 开始时间
     */
    @Expose
    public long start_time;
    /**
     * 类型
     */
    @Expose
    public int type;

    /**
     * 添加时间段id
     */
    public TimeSlots setTime_slot_id(int time_slot_id) {
        this.time_slot_id = time_slot_id;
        return this;
    }
}
