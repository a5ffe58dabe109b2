/*
 * Popup menu entry with a title and an AdsMap target, made parcelable by writing the title and
 * then the target as a Serializable.
 */
package com.valsaro.mizhe.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class RegisterPopupMenu extends MizheModel implements Parcelable {

    @Expose
    public String title;
    @Expose
    public AdsMap target;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeSerializable(target);
    }

    public RegisterPopupMenu() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them. The target must come back as
     * an AdsMap for the cast to succeed.
     */
    protected RegisterPopupMenu(Parcel in) {
        title = in.readString();
        target = (AdsMap) in.readSerializable();
    }

    public static final Parcelable.Creator<RegisterPopupMenu> CREATOR = new RegisterPopupMenuCreator();
}
