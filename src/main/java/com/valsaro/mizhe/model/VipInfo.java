/*
 * Member info record that Gson reads and that is passed between components as a Parcel. Unlike
 * UpdateInfo, it is parcelled field by field. writeToParcel and the Parcel constructor must keep
 * the same order: grade, extra_rate, the two flags as one boolean array, invite_sum, then
 * income_sum. If the order differs, values land in the wrong fields.
 */
package com.valsaro.mizhe.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.valsaro.android.nuwa.Hack;

public class VipInfo extends MizheModel implements Parcelable{
	@Expose
	public int grade;//用户等级 
	@Expose
	public float extra_rate;//积分倍数
	@Expose
	public boolean double_coin;//会员日翻倍之类
	@Expose
	public boolean half_coupon;//会员日优惠券半价
	@Expose
	public int invite_sum;//邀请计数
	@Expose
	public int income_sum;
	public VipInfo(){
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public VipInfo(Parcel p) {
		this.grade = p.readInt();
		this.extra_rate = p.readFloat();
		// readBooleanArray fills a preallocated array, so this length of 2 must match the two
		// flags writeToParcel packs.
		boolean[] tmp = new boolean[2];
		p.readBooleanArray(tmp);
		this.double_coin = tmp[0];
		this.half_coupon = tmp[1];
		this.invite_sum = p.readInt();
		this.income_sum = p.readInt();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static final Parcelable.Creator<VipInfo> CREATOR = new VipInfoCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel p, int flags) {
		p.writeInt(this.grade);
		p.writeFloat(this.extra_rate);
		// Both flags are sent as one array and read back as tmp[0] and tmp[1], in this order.
		boolean[] tmp = {this.double_coin,this.half_coupon};
		p.writeBooleanArray(tmp);
		p.writeInt(this.invite_sum);
		p.writeInt(this.income_sum);
	}
}
