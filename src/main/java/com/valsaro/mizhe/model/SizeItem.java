/*
 * Size options for one variant id, with each option a key/value string pair.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SizeItem extends MizheModel {

    /**
     * This is an inner (non-static) class, so building one directly needs an enclosing SizeItem
     * instance.
     */
    public class SizeKV extends MizheModel {
        @Expose
        @SerializedName("key")
        public String mKey;
        @Expose
        @SerializedName("value")
        public String mValue;
    }

    @Expose
    @SerializedName("vid")
    public String mVid;
    @Expose
    @SerializedName("sizes")
    public List<SizeKV> mSizes;
}
