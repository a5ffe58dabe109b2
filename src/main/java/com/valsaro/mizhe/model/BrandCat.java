/*
 * Holds one brand category: id, name, item count and its list of sizes, each size carrying a vid
 * and a name.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

import java.util.List;

public class BrandCat extends MizheModel{

    /**
     * Size is an inner, not static, class, so each instance is tied to an enclosing BrandCat.
     */
    public class Size extends MizheModel {
        @Expose
        @SerializedName("vid")
        public int vid;

        @Expose
        @SerializedName("name")
        public String name;

        public Size() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    @Expose
    @SerializedName("cid")
    public int mCid;

    @Expose
    @SerializedName("name")
    public String mName;

    @Expose
    @SerializedName("count")
    public int mCount;

    @Expose
    @SerializedName("sizes")
    public List<Size> sizes;

    public BrandCat() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
