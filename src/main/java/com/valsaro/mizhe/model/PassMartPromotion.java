/*
 * One promotion entry with a type, a long and a short message, a rule URL and its icon list. None
 * of the fields has @SerializedName, so each takes its JSON key from its own name.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.valsaro.android.nuwa.Hack;

import java.util.ArrayList;

public class PassMartPromotion extends MizheModel {
    @Expose
    public String promotion_type;

    @Expose
    public String message;

    @Expose
    public String short_message;

    @Expose
    public String rule_url;

    /**
     * Null if the activity_icons key is missing; an empty JSON array gives an empty list.
     */
    @Expose
    public ArrayList<PromotionIcon> activity_icons;

    public PassMartPromotion() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
