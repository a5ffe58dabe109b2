package com.valsaro.mizhe.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsaro.mizhe.module.cart.model.CartItem;

/**
 * The subtotal row that closes one shop group in the cart list. It only points back at its group;
 * it is parcelled inside that group, so the back pointer is not written (it would loop).
 */
public class SubTotal extends MizheModel implements Parcelable {
    public CartItem cartItem;

    public SubTotal(CartItem cartItem) {
        this.cartItem = cartItem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<SubTotal> CREATOR = new Parcelable.Creator<SubTotal>() {
        @Override
        public SubTotal createFromParcel(Parcel source) {
            return new SubTotal(null);
        }

        @Override
        public SubTotal[] newArray(int size) {
            return new SubTotal[size];
        }
    };
}
