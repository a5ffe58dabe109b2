/*
 * Wraps the ms_names JSON array as a list of MartShowName entries.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MartShowNameList extends MizheModel {

    @Expose
    @SerializedName("ms_names")
    public List<MartShowName> mMartshowNames;
}
