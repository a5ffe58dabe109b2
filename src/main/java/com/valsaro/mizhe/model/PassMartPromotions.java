/*
 * Wraps a success flag and the list of PassMartPromotion entries, which Gson reads from the keys
 * success and promotions.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.valsaro.android.nuwa.Hack;

import java.util.ArrayList;

public class PassMartPromotions extends MizheModel{
    @Expose
    public ArrayList<PassMartPromotion> promotions;

    /**
     * Stays false, the Java default, when the key is absent.
     */
    @Expose
    public boolean success;

    public PassMartPromotions() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
