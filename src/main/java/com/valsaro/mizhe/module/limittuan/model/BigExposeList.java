/*
 * Gson model for a paged reply holding two lists of brand entries, read from the martshows and
 * recoms JSON keys.
 */
package com.valsaro.mizhe.module.limittuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.mizhe.model.PageModel;

import java.util.List;

public class BigExposeList extends PageModel{

    @Expose
    @SerializedName("martshows")
    public List<BrandAndProducts> mMartShows;

    @Expose
    @SerializedName("recoms")
    public List<BrandAndProducts> mRecommends;
}
