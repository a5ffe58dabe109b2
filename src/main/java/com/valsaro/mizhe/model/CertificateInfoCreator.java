/*
 * Rebuilds a CertificateInfo from the one JSON string that CertificateInfo.writeToParcel wrote,
 * via JsonUtils.fromJson3. The number inside stays in its stored form until getNumber is called.
 */
package com.valsaro.mizhe.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.JsonUtils;

final class CertificateInfoCreator implements Parcelable.Creator<CertificateInfo> {

    CertificateInfoCreator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final CertificateInfo createFromParcel(Parcel source) {
        String json = source.readString();
        return JsonUtils.<CertificateInfo> fromJson3(json, CertificateInfo.class);
    }

    @Override
    public final CertificateInfo[] newArray(int size) {
        return new CertificateInfo[size];
    }
}
