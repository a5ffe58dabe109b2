/*
 * Wraps a list of CollectionProduct entries for Gson; a newly built instance starts with an empty
 * list rather than null, so callers can add at once.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.valsaro.android.nuwa.Hack;

import java.util.ArrayList;
import java.util.List;

public class CollectionProducts extends MizheModel {

    @Expose
    public List<CollectionProduct> products = new ArrayList<CollectionProduct>();

    public CollectionProducts() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
