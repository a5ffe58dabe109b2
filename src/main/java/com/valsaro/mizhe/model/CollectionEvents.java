/*
 * Wraps the list of favourited brand activities for JSON.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.valsaro.android.nuwa.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏品牌活动信息组json
 */
public class CollectionEvents extends MizheModel{
    /**
     * A new instance starts with an empty list rather than null.
     */
    @Expose
    public List<CollectionEvent> events = new ArrayList<CollectionEvent>();

    public CollectionEvents() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
