/*
 * Rebuilds an UploadImageView.ImageInfo from a Parcel by reading three strings in a fixed order:
 * the state's enum name, then url, then path.
 */
package com.valsaro.mizhe.views;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsaro.android.nuwa.Hack;

final class ImageInfoCreator implements Parcelable.Creator {

	ImageInfoCreator() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final Object createFromParcel(Parcel in) {
		UploadImageView.ImageInfo info = new UploadImageView.ImageInfo();
		// valueOf throws IllegalArgumentException for a name that is not a State constant, and
		// NullPointerException if the string read is null.
		info.state = UploadImageView.State.valueOf(in.readString());
		info.url = in.readString();
		info.path = in.readString();
		return info;
	}

	@Override
	public final Object[] newArray(int paramInt) {
		return new UploadImageView.ImageInfo[paramInt];
	}
}
