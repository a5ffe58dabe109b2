/*
 * Handles the "go to collection" button of the limit dialog shown by AddResponseListener, opening
 * CollectionMiBeiActivity with type 0.
 */
package com.valsaro.mizhe.module.collection.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.valsaro.mizhe.module.collection.CollectionMiBeiActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class GoToCollectionListener implements DialogInterface.OnClickListener {
    final AddResponseListener owner;

    GoToCollectionListener(AddResponseListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(owner.owner.context, CollectionMiBeiActivity.class);
        intent.putExtra("type", 0);
        // The cast requires the requester's context to be an Activity; any other context throws
        // ClassCastException.
        ActivityNavigator.startActivityHold((Activity) owner.owner.context, intent);
    }

}
