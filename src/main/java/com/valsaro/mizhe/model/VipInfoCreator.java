/*
 * Parcelable factory for VipInfo. It hands the Parcel to VipInfo's Parcel constructor, which reads
 * the fields in writeToParcel's order.
 */
package com.valsaro.mizhe.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsaro.android.nuwa.Hack;

final class VipInfoCreator implements Parcelable.Creator<VipInfo> {
	VipInfoCreator() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final VipInfo createFromParcel(Parcel source) {
		return new VipInfo(source);
	}

	@Override
	public final VipInfo[] newArray(int size) {
		return new VipInfo[size];
	}
}
