/*
 * Gson-mapped update notice carrying version data, dialog texts and a download URL. It can also
 * travel in a Parcel. writeToParcel stores the whole object as one JSON string via toJsonString,
 * and UpdateInfoCreator parses that string back. As a result, only what the JSON form keeps
 * survives the trip.
 */
package com.valsaro.mizhe.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

public class UpdateInfo extends MizheModel implements Parcelable {
    @Expose
    public String version;
    @Expose
    public int code;
    @Expose
    public boolean showToast;

    @Expose
    @SerializedName("bg_img")
    public String bgImg;
    @Expose
    @SerializedName("update_title")
    public String updateTitle;
    @Expose
    @SerializedName("update_log")
    public String updateLog;
    @Expose
    public String file;
    @Expose
    @SerializedName("download_url")
    public String downloadUrl;

    @Expose
    @SerializedName("confirm_desc")
    public String confirmDesc;
    @Expose
    @SerializedName("cancel_desc")
    public String cancelDesc;

    /**
     * The static field Android looks up to unparcel this class; it delegates to UpdateInfoCreator.
     */
    public static final Parcelable.Creator<UpdateInfo> CREATOR = new UpdateInfoCreator();

    public UpdateInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toJsonString());
    }
}
