/*
 * Wraps a list of CollectionMibeiProduct entries for Gson; a newly built instance holds an empty
 * list rather than null, so callers can iterate or add straight away.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.valsaro.android.nuwa.Hack;

import java.util.ArrayList;
import java.util.List;

public class CollectionMibeiProducts extends MizheModel {

    @Expose
    public List<CollectionMibeiProduct> products = new ArrayList<CollectionMibeiProduct>();

    public CollectionMibeiProducts() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
