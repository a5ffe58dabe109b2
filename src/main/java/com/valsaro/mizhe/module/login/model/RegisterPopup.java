/*
 * Popup content returned with a registration result: a title, a description and a list of menu
 * entries. Gson fills the three fields through @Expose, and the object can also be passed in a
 * Parcel. writeToParcel and the Parcel constructor must handle title, desc and menus in the same
 * order, or the fields will be read into the wrong slots.
 */
package com.valsaro.mizhe.module.login.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.valsaro.mizhe.model.MizheModel;
import com.valsaro.mizhe.model.RegisterPopupMenu;

import java.util.ArrayList;
import java.util.List;

public class RegisterPopup extends MizheModel implements Parcelable {

	@Expose public String title;
	@Expose public String desc;
	@Expose public List<RegisterPopupMenu> menus;

	@Override public int describeContents() {
		return 0;
	}

	/**
	 * Field order here is the contract with RegisterPopup(Parcel): title, then desc, then menus.
	 */
	@Override public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(desc);
		dest.writeList(menus);
	}
    public RegisterPopup(){

    }

	/**
	 * Used only by RegisterPopupCreator when Android rebuilds the object from a Parcel.
	 */
	protected RegisterPopup(Parcel in) {
		title = in.readString();
		desc = in.readString();
		// readList fills a list it is given rather than creating one, so the list must exist
		// before the call.
		menus = new ArrayList<RegisterPopupMenu>();
        in.readList(menus, RegisterPopupMenu.class.getClassLoader());
	}

	/**
	 * Android looks up this static CREATOR field to unparcel instances. Here it delegates to
	 * RegisterPopupCreator.
	 */
	public static final Parcelable.Creator<RegisterPopup> CREATOR = new RegisterPopupCreator();
}
