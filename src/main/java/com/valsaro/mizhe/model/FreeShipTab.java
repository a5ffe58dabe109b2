/*
 * Holds a tab as api_url and desc strings; with no annotations, Gson matches these by field name
 * under its default naming.
 */
package com.valsaro.mizhe.model;

import com.valsaro.android.nuwa.Hack;

public class FreeShipTab extends MizheModel{
    public String api_url;
    public String desc;

    public FreeShipTab(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
