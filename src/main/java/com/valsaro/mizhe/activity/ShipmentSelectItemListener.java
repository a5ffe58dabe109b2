package com.valsaro.mizhe.activity;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;

/**
 * Turns a dialog row into a phone call.
 */
final class ShipmentSelectItemListener implements DialogInterface.OnClickListener {

    final ShipmentSelectClickListener parent;

    ShipmentSelectItemListener(ShipmentSelectClickListener parent) {
        this.parent = parent;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the clicked row's position, so it lines up with activity.companyPhones only because
        // the dialog adapter was built from that list.
        parent.activity.callPhone(parent.activity.companyPhones.get(which));
    }
}
