/*
 * Wraps a list of CollectionMibeiEvent entries for Gson; a newly built instance holds an empty
 * list rather than null, so callers can iterate or add at once.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.valsaro.android.nuwa.Hack;

import java.util.ArrayList;
import java.util.List;

public class CollectionMibeiEvents extends MizheModel {

    @Expose
    public List<CollectionMibeiEvent> events = new ArrayList<CollectionMibeiEvent>();

    public CollectionMibeiEvents() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
