/*
 * Holds one home page item as Gson reads it, with ids, times, prices, images, promotion texts,
 * group and sale counts, and an avatar list. It also implements PintuanProduct, answering that
 * interface's getters from these fields: the id and its name for analysis, the title, the image as
 * the URL, the current and original price, and a description built from the sold count.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.module.pintuan.model.PintuanProduct;

import java.util.List;

/**
 * 首页 item
 * 
 */
public class HomeCommonItem extends PageModel implements PintuanProduct {
	@Expose
	@SerializedName("event_id")
	public int mEId;
	@Expose
	@SerializedName("gmt_begin")
	public long mBeginTime;
	@Expose
	@SerializedName("gmt_end")
	public long mEndTime;
	@Expose
	@SerializedName("icon_hot")
	public String mIconHot;
	@Expose
	@SerializedName("icon_promotion")
	public String mIconPromotion;
	@Expose
	@SerializedName("iid")
	public int mIId;
	@Expose
	@SerializedName("img")
	public String mImg;
	@Expose
	@SerializedName("mj_promotion")
	public String mMjPromotion;
	@Expose
	@SerializedName("price")
	public int mPrice;
	@Expose
	@SerializedName("price_ori")
	public int mPriceOri;
	@Expose
	@SerializedName("promotion")
	public String mPromotion;
	@Expose
	@SerializedName("title")
	public String mTitle;
	@Expose
	@SerializedName("logo")
	public String mLogo;
	@Expose
	@SerializedName("label_img")
	public String mLabelImg;
	@Expose
	@SerializedName("group_num")
	public int mGroupNum;
	@Expose
	@SerializedName("item_type")
	public int mItemType;
	@Expose
	@SerializedName("click_num")
	public int mClickNum;
	@Expose
    @SerializedName("avatar_list")
	public List<String> mAvatarList;
	@Expose
	@SerializedName("sold_num")
	public int mSoldNum;
	@Expose
	@SerializedName("buy_info")
	public int mBuyInfo;
	@Expose
	@SerializedName("tag_txt")
	public String mTagTxt;

	public HomeCommonItem(){
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Reports the item id mIId, not the event id mEId, as a string; e.g. mIId 123 gives "123".
	 */
	@Override
	public String analyseId() {
		return String.valueOf(mIId);
	}

	@Override
	public String analyseIdName() {
		return "item_id";
	}

	@Override
	public String getTitle() {
		return mTitle;
	}

	/**
	 * getUrl returns the image string mImg, not a page link.
	 */
	@Override
	public String getUrl() {
		return mImg;
	}

	@Override
	public int getPrice() {
		return mPrice;
	}

	@Override
	public int getOriPrice() {
		return mPriceOri;
	}

	/**
	 * Appends the fixed text 人参团 to the sold count, e.g. mSoldNum 25 gives "25人参团" and 0 gives
	 * "0人参团".
	 */
	@Override
	public String getDesc() {
		return mSoldNum + "人参团";
	}

}
