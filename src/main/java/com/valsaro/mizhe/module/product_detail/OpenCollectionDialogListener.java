/*
 * Button on the "out_of_limit" dialog shown by FavorCallback. It opens the reminder list screen.
 */
package com.valsaro.mizhe.module.product_detail;

import android.content.DialogInterface;
import android.content.Intent;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.activity.CollectionActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class OpenCollectionDialogListener implements DialogInterface.OnClickListener {
    final FavorCallback owner;

    OpenCollectionDialogListener(FavorCallback owner) {

        this.owner = owner;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        Intent intent = new Intent(this.owner.activity, CollectionActivity.class);
        // Passes type 0 as an extra to CollectionActivity.
        intent.putExtra("type", 0);
        ActivityNavigator.startActivityHold(this.owner.activity, intent);
    }

}
