/*
 * Holds one favourited brand's activity: activity id, brand id and start time, with JSON keys
 * equal to the field names.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.valsaro.android.nuwa.Hack;

/**
 * 单个收藏品牌活动信息
 */
public class CollectionEvent extends MizheModel{
    /**
     * 活动id
     */
    @Expose
    public String eventId;

    /**
     * 品牌id
     */
    @Expose
    public int brandId;

    /**
     * 活动开始时间
     */
    @Expose
    public long beginTime;

    public CollectionEvent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
