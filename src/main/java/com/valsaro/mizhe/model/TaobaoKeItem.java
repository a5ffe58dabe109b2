/*
 * Item record with price, commission and link fields, filled by Gson and passed as a Parcelable
 * through TaobaoKeItemCreator.
 */
package com.valsaro.mizhe.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TaobaoKeItem extends MizheModel implements Parcelable{
	
	@Expose
	@SerializedName("num_iid")
	public String numIid;

	@Expose
    public String title;
	
	@Expose
	public String nick;
	
	@Expose
	@SerializedName("shop_url")
	public String shopUrl;
	
	/**
     * 原价
     */
    @Expose
    public float price;
    
    /**
     * 促销价
     */
    @Expose
    @SerializedName("promotion_price")
    public float promotionPrice;
    
    /**
     * 优惠的金额
     */
    @Expose
    @SerializedName("save_money")
    public float saveMoney;
    
    @Expose
    public int volume;
    
    @Expose
    public int coin;
    
    /**
     * 推广链接
     */
    @Expose
    @SerializedName("click_url")
    public String clickUrl;
    
    @Expose
    @SerializedName("pic_url")
    public String picUrl;
    
    /**
     * 该商品提成率
     */
    @Expose
    @SerializedName("commission_rate")
    public float commissionRate;
    
    /**
     * 提成描述
     */
    @Expose
    @SerializedName("commission_desc")
    public String commissionDesc;
    
    public TaobaoKeItem(){}
    
    /**
     * Restores only the six strings, price and volume; promotionPrice, saveMoney, coin,
     * commissionRate and commissionDesc are not in the parcel and keep their Java defaults on the
     * new copy.
     */
    public TaobaoKeItem(Parcel source){
    	// The string order here, clickUrl first and title last, must match the array written in
    	// writeToParcel, and the size 6 must equal its length or readStringArray throws.
    	String[] strs = new String[6];
    	source.readStringArray(strs);
    	clickUrl = strs[0];
    	nick = strs[1];
    	shopUrl = strs[2];
    	numIid = strs[3];
    	picUrl = strs[4];
    	title = strs[5];
    	price = source.readFloat();
    	volume = source.readInt();
    	
    }
    
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel source, int flags) {
		// Adding a field to the parcel means writing it here and reading it at the same position
		// in the constructor.
		source.writeStringArray(new String[]{clickUrl,nick,shopUrl,numIid,picUrl,title});
		source.writeFloat(price);
		source.writeInt(volume);
	}
	
	public static final Creator<TaobaoKeItem> CREATOR = new TaobaoKeItemCreator();

}
