/*
 * Holds one page of the user's delivery addresses, parsed from the "addresses" key, on top of what
 * PageModel carries.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

import java.util.List;

/**
 * 用户收货地址model
 */
public class AddressList extends PageModel {
    @Expose
    @SerializedName("addresses")
    public List<Address> mAddress;

    public AddressList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
