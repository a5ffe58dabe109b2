/*
 * Shop introduction page parsed from JSON. It holds the name, avatar, counts, a favourable rate
 * kept as text, a description, and the rating rows, which the paging base class reaches through
 * getList.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.valsaro.mizhe.base.frame.model.PageModel;

import java.util.List;

public class ShopIntroductionResult extends PageModel {

    @Expose
    @SerializedName("shop_name")
    public String mShopName;

    @Expose
    @SerializedName("avatar")
    public String mAvatar;

    @Expose
    @SerializedName("sales_count")
    public int mSales;

    @Expose
    @SerializedName("product_count")
    public int mProductCount;

    @Expose
    @SerializedName("favourable_rate")
    public String mFavourableRate;

    @Expose
    @SerializedName("introduce")
    public String mIntroduce;

    @Expose
    @SerializedName("rates")
    public List<ShopIntroductionRateItem> mRate;
    
    /**
     * Follow-state codes 0 to 3. No field in this class stores them, so they are compared against
     * values held elsewhere.
     */
    public static final int SHOP_STATUS_UNFOLLOWED = 0;
    public static final int SHOP_STATUS_FOLLOWED = 1;
    public static final int SHOP_STATUS_COFOLLOWED = 2;
    public static final int SHOP_STATUS_FOLLOWED_SELF = 3;

    /**
     * Returns the rating rows as the page's list, typed as a raw List. It is null when the JSON
     * had no rates key, since Gson leaves the field unset.
     */
    @Override
    public List getList() {
        return mRate;
    }
}
